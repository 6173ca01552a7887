package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * lambda-1: the calls history row of an intercom's page.
 */
final class ComposableSingletons$IntercomPagerFragmentKt$1 extends Lambda implements Function2 {
    public static final ComposableSingletons$IntercomPagerFragmentKt$1 INSTANCE = new ComposableSingletons$IntercomPagerFragmentKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        IntercomPagerKt.IntercomCallsHistoryRow((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$IntercomPagerFragmentKt$1() {
        super(2);
    }
}
