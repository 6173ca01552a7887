/*
 * Draws one composable body: it either skips to the group end when the changed flags and the
 * composer allow it, or calls ScaffoldBase__B_LvB0 with ErrorDialogState.Gone, the nested $6$1
 * singleton and the holder's lambda_5 as content. Trace start and end calls wrap the render when a
 * trace is active. The single INSTANCE is handed to the holder class, which wraps it under key
 * -547493244 as lambda_6; the same key goes to traceEventStart.
 */
package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState;
import ru.velrefen.modern.ui.screens.base.BaseComposableScreensKt;

/**
 * Arity 2 matches Function2: the Composer plus the int of changed flags.
 */
final class ComposableSingletons$HouseInfoFragmentKt$6 extends Lambda implements Function2 {
    public static final ComposableSingletons$HouseInfoFragmentKt$6 INSTANCE = new ComposableSingletons$HouseInfoFragmentKt$6();

    /**
     * Untyped entry point: it unboxes the second argument to int and returns Unit because the
     * typed overload returns nothing; a second argument that is not a Number fails with
     * ClassCastException.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skip recomposition when nothing has changed
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            // Leaves the UI this group already emitted in place instead of running the scaffold
            // call again.
            composer.skipToGroupEnd();
        } else {
            // Start and end are each guarded by isTraceInProgress, so no tracing work is done when
            // no trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-547493244, changed, -1,
                        "ru.velrefen.modern.ui.screens.house_info.components.ComposableSingletons$HouseInfoFragmentKt.lambda-6.<anonymous> (HouseInfoFragment.kt:502)");
            }
            // Scaffold without an error dialog around the content of lambda_5
            BaseComposableScreensKt.ScaffoldBase__B_LvB0(null, null, null,
                    ErrorDialogState.Gone.INSTANCE,
                    ComposableSingletons$HouseInfoFragmentKt$6$1.INSTANCE, null, null, 0, false,
                    ComposableSingletons$HouseInfoFragmentKt.INSTANCE.getLambda_5$app_jukovka3Release(), composer,
                    805334016, 487);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * super(2) gives the Lambda base its arity; only INSTANCE is ever built here.
     */
    ComposableSingletons$HouseInfoFragmentKt$6() {
        super(2);
    }
}
