/*
 * Builds three composable lambdas once, each from a singleton lambda object under its own fixed
 * key. The first is given a ColumnScope receiver through asColumnContent, and the other two are
 * cast to take a Composer and an Int.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * No cast is made here. The ColumnScope receiver type comes from the result of asColumnContent.
 */
@Suppress("UNCHECKED_CAST")
internal val `lambda-1`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    key = 1773759877,
    tracked = false,
    `ComposableSingletons$IntercomWebRtcCameraFragmentKt$1`.INSTANCE
).asColumnContent()

/**
 * As with the next value, this cast checks only Function2 at run time.
 */
@Suppress("UNCHECKED_CAST")
internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 331618524,
    tracked = false,
    `ComposableSingletons$IntercomWebRtcCameraFragmentKt$2`.INSTANCE
) as Function2<Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
internal val `lambda-3`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1673727120,
    tracked = false,
    `ComposableSingletons$IntercomWebRtcCameraFragmentKt$3`.INSTANCE
) as Function2<Composer, Int, Unit>
