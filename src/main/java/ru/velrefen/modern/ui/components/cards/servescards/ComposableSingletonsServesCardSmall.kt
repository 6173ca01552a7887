/*
 * Wraps three blocks as composable lambdas stored in one singleton, so each is allocated once and
 * shared by every composition that reads it.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas of ServesCardSmall, created once and reused.
 */
internal object `ComposableSingletons$ServesCardSmallKt` {
  /**
   * The cast succeeds because the returned wrapper implements the (Composer, Int) -> Unit function
   * type.
   */
  internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(-902987987, false,
       servesCardSmallImage) as (Composer, Int) -> Unit

  internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(1776808322, false,
       servesCardSmallArrow) as (Composer, Int) -> Unit

  internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(-2072429204, false,
       servesCardSmallPreview) as (Composer, Int) -> Unit
}
