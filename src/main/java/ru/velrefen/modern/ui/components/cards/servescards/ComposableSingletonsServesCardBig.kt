/*
 * Keeps a single composable lambda wrapper in a singleton, so the same instance is passed on each
 * use instead of a new one.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of ServesCardBig, created once and reused.
 */
internal object `ComposableSingletons$ServesCardBigKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-1003205982, false,
        servesCardBigArrow) as (Composer, Int) -> Unit
}
