/*
 * Wraps two blocks as composable lambdas in one singleton. Both fields are built together on first
 * access to the object and are reused afterwards.
 */
package ru.velrefen.modern.ui.components.loading

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of CardLoading, created once and reused.
 */
internal object `ComposableSingletons$CardLoadingKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-815458035, false,
        cardLoadingContent) as (Composer, Int) -> Unit

  internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(518912970, false,
        cardLoadingPreview) as (Composer, Int) -> Unit
}
