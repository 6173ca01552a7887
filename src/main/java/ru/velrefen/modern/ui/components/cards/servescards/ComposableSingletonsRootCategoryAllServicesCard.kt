/*
 * Wraps one block as a composable lambda in a singleton, so it is created once on first use and
 * reused rather than rebuilt at each call.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of RootCategoryAllServicesCard, created once and reused.
 */
internal object `ComposableSingletons$RootCategoryAllServicesCardKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(847699458, false,
        rootCategoryAllServicesCardArrow) as (Composer, Int) -> Unit
}
