package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * lambda_3: the scaffold content of the preview with a house's data.
 */
final class ComposableSingletons$HouseInfoFragmentKt$3 extends Lambda implements Function3 {
    public static final ComposableSingletons$HouseInfoFragmentKt$3 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$3();

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        HouseInfoFragmentContentKt.HouseInfoFragmentPreviewContent((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$3() {
        super(3);
    }
}
