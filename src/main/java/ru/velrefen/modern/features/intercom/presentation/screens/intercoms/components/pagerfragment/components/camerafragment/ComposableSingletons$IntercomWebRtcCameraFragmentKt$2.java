package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * lambda-2: the video surface of the WebRTC camera fragment.
 */
final class ComposableSingletons$IntercomWebRtcCameraFragmentKt$2 extends Lambda implements Function2 {
    public static final ComposableSingletons$IntercomWebRtcCameraFragmentKt$2 INSTANCE = new ComposableSingletons$IntercomWebRtcCameraFragmentKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        IntercomWebRtcCameraKt.IntercomWebRtcVideoSurface((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$IntercomWebRtcCameraFragmentKt$2() {
        super(2);
    }
}
