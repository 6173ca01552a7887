package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * lambda-2: the preview of an intercom's page.
 */
final class ComposableSingletons$IntercomPagerFragmentKt$2 extends Lambda implements Function2 {
    public static final ComposableSingletons$IntercomPagerFragmentKt$2 INSTANCE = new ComposableSingletons$IntercomPagerFragmentKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        IntercomPagerKt.IntercomPagerFragmentPreviewContent((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$IntercomPagerFragmentKt$2() {
        super(2);
    }
}
