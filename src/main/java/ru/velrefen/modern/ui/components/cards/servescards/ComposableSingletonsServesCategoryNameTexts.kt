/*
 * Wraps a single block as a composable lambda kept in a singleton, so it is built once on first
 * access and reused by every caller afterwards.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of ServesCategoryNameTexts, created once and reused.
 */
internal object `ComposableSingletons$ServesCategoryNameTextsKt` {
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(1669783173, false,
        servesCategoryNameTextsPreview) as (Composer, Int) -> Unit
}
