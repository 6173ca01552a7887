package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * lambda_2: the documents' title in the house info list.
 */
final class ComposableSingletons$HouseInfoFragmentKt$2 extends Lambda implements Function3 {
    public static final ComposableSingletons$HouseInfoFragmentKt$2 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$2();

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        HouseInfoFragmentContentKt.HouseInfoDocumentsTitle((Composer) composer, 0);
        return Unit.INSTANCE;
    }

    ComposableSingletons$HouseInfoFragmentKt$2() {
        super(3);
    }
}
