package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * lambda-1: the column of the WebRTC camera fragment.
 */
final class ComposableSingletons$IntercomWebRtcCameraFragmentKt$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$IntercomWebRtcCameraFragmentKt$1 INSTANCE = new ComposableSingletons$IntercomWebRtcCameraFragmentKt$1();

    @Override
    public Object invoke(Object columnScope, Object composer, Object changed) {
        IntercomWebRtcCameraKt.IntercomWebRtcCameraColumn((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$IntercomWebRtcCameraFragmentKt$1() {
        super(3);
    }
}
