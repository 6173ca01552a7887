/*
 * Wraps one block as a composable lambda held in a singleton, so callers share one wrapper rather
 * than allocating it for each composition.
 */
package ru.velrefen.modern.ui.components.loading

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of VelrefenInfiniteProgressIndicator, created once and reused.
 */
internal object `ComposableSingletons$VelrefenInfiniteProgressIndicatorKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-430874549, false,
       infiniteProgressCircle) as (Composer, Int) -> Unit
}
