package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * lambda-3: the preview of the WebRTC camera fragment.
 */
final class ComposableSingletons$IntercomWebRtcCameraFragmentKt$3 extends Lambda implements Function2 {
    public static final ComposableSingletons$IntercomWebRtcCameraFragmentKt$3 INSTANCE = new ComposableSingletons$IntercomWebRtcCameraFragmentKt$3();

    @Override
    public Object invoke(Object composer, Object changed) {
        IntercomWebRtcCameraKt.IntercomWebRtcCameraFragmentPreviewContent((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$IntercomWebRtcCameraFragmentKt$3() {
        super(2);
    }
}
