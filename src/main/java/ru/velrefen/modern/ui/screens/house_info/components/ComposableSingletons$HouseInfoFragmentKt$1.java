package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * lambda_1: the space above and below the house info list.
 */
final class ComposableSingletons$HouseInfoFragmentKt$1 extends Lambda implements Function3 {
    public static final ComposableSingletons$HouseInfoFragmentKt$1 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$1();

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        HouseInfoFragmentContentKt.HouseInfoListSpacer((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$1() {
        super(3);
    }
}
