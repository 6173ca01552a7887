/*
 * Builds seven composable lambdas once, at class initialisation, by wrapping each $N singleton
 * with composableLambdaInstance under a fixed integer key and a false tracking flag. Callers read
 * them through INSTANCE getters. Some bodies use others: lambda_4 and lambda_6 fetch lambda_3 and
 * lambda_5 through these getters when they are drawn, not when they are built, so the order of the
 * field initialisers does not matter for them.
 */
package ru.velrefen.modern.ui.screens.house_info.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Holds the composable lambdas of HouseInfoFragment.kt that capture nothing, so they are created only once.
public final class ComposableSingletons$HouseInfoFragmentKt {
    /**
     * The getters are instance methods, so callers reach them through this object even though the
     * fields are static.
     */
    public static final ComposableSingletons$HouseInfoFragmentKt INSTANCE = new ComposableSingletons$HouseInfoFragmentKt();
    /**
     * lambda_1 and lambda_2 take a LazyItemScope receiver, so they are meant to run as lazy list
     * item content.
     */
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_1 = (Function3) ComposableLambdaKt.composableLambdaInstance(1935703894,
            false, ComposableSingletons$HouseInfoFragmentKt$1.INSTANCE);
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_2 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1498904084,
            false, ComposableSingletons$HouseInfoFragmentKt$2.INSTANCE);
    /**
     * lambda_3 and lambda_5 take the PaddingValues a scaffold passes to its content; lambda_4 and
     * lambda_6 hand them to ScaffoldBase__B_LvB0 in that role.
     */
    public static Function3<PaddingValues, Composer, Integer, Unit> lambda_3 = (Function3) ComposableLambdaKt.composableLambdaInstance(-1726023424,
            false, ComposableSingletons$HouseInfoFragmentKt$3.INSTANCE);
    /**
     * Each key is the same number the body passes to traceEventStart, for example 897139136 for
     * lambda_4.
     */
    public static Function2<Composer, Integer, Unit> lambda_4 = (Function2) ComposableLambdaKt.composableLambdaInstance(897139136,
            false, ComposableSingletons$HouseInfoFragmentKt$4.INSTANCE);
    public static Function3<PaddingValues, Composer, Integer, Unit> lambda_5 = (Function3) ComposableLambdaKt.composableLambdaInstance(-953496764,
            false, ComposableSingletons$HouseInfoFragmentKt$5.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_6 = (Function2) ComposableLambdaKt.composableLambdaInstance(-547493244,
            false, ComposableSingletons$HouseInfoFragmentKt$6.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_7 = (Function2) ComposableLambdaKt.composableLambdaInstance(1163939468,
            false, ComposableSingletons$HouseInfoFragmentKt$7.INSTANCE);

    /**
     * Each getter returns its static field as it stands; the fields are public and not final, so
     * code that assigns one changes what every later getter call returns.
     */
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_1$app_jukovka3Release() {
        return lambda_1;
    }

    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_2$app_jukovka3Release() {
        return lambda_2;
    }

    public final Function3<PaddingValues, Composer, Integer, Unit> getLambda_3$app_jukovka3Release() {
        return lambda_3;
    }

    public final Function2<Composer, Integer, Unit> getLambda_4$app_jukovka3Release() {
        return lambda_4;
    }

    public final Function3<PaddingValues, Composer, Integer, Unit> getLambda_5$app_jukovka3Release() {
        return lambda_5;
    }

    public final Function2<Composer, Integer, Unit> getLambda_6$app_jukovka3Release() {
        return lambda_6;
    }

    public final Function2<Composer, Integer, Unit> getLambda_7$app_jukovka3Release() {
        return lambda_7;
    }
}
