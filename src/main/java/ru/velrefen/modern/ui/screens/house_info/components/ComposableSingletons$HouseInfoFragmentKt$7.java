package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * lambda_7: the preview of the house's figures.
 */
final class ComposableSingletons$HouseInfoFragmentKt$7 extends Lambda implements Function2 {
    public static final ComposableSingletons$HouseInfoFragmentKt$7 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$7();

    @Override
    public Object invoke(Object composer, Object changed) {
        HouseInfoFragmentContentKt.AdditionalHouseInfoFragmentPreviewContent((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$7() {
        super(2);
    }
}
