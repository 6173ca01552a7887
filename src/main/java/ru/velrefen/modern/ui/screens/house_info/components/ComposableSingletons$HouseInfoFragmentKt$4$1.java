package ru.velrefen.modern.ui.screens.house_info.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The preview scaffold's error dialog close handler: the preview's dialog is gone, so it does
 * nothing.
 */
final class ComposableSingletons$HouseInfoFragmentKt$4$1 extends Lambda implements Function0 {
    public static final ComposableSingletons$HouseInfoFragmentKt$4$1 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$4$1();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$4$1() {
        super(0);
    }
}
