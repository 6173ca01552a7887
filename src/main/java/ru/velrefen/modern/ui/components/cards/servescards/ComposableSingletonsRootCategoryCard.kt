/*
 * Wraps three blocks as composable lambdas held in one object. The fields are initialized together
 * when the object is first touched, and every caller then reuses them.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of RootCategoryCard, created once and reused.
 */
internal object `ComposableSingletons$RootCategoryCardKt` {
  /**
   * The Int parameter of the function type carries the runtime's change flags for the call.
   */
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(1106313611, false,
        rootCategoryCardArrow) as (Composer, Int) -> Unit

  internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(466215992, false,
        rootCategoryCardSpacer) as (Composer, Int) -> Unit

  internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(269401360, false,
        rootCategoryCardPreview) as (Composer, Int) -> Unit
}
