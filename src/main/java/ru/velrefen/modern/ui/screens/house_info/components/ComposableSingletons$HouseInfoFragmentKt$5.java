package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * lambda_5: the scaffold content of the preview before the data has loaded.
 */
final class ComposableSingletons$HouseInfoFragmentKt$5 extends Lambda implements Function3 {
    public static final ComposableSingletons$HouseInfoFragmentKt$5 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$5();

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        HouseInfoFragmentContentKt.HouseInfoFragmentEmptyPreviewContent((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$5() {
        super(3);
    }
}
