/*
 * Wraps three blocks as composable lambdas held in a singleton, so each wrapper is created once,
 * when the object is first accessed, and is then shared by every caller.
 */
package ru.velrefen.modern.ui.components.cards.images

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of ImageCard, created once and reused.
 */
internal object `ComposableSingletons$ImageCardKt` {
  /**
   * The integer is the lambda's group key for the Compose runtime, and false leaves the lambda
   * untracked.
   */
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-1871240138, false, imageCardPhotoLabel) as (Composer, Int) -> Unit

  internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(16609297, false, imageCardNoPhotoLabel) as (Composer, Int) -> Unit

  internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(1490599063, false,
       imageCardPreview) as (Composer, Int) -> Unit
}
