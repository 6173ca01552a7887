/*
 * Builds two composable lambdas once, each wrapping a singleton lambda object under a fixed
 * integer key, and shares them as file-level values taking a Composer and an Int.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Only Function2 is checked by this cast at run time, because the type arguments are erased.
 */
@Suppress("UNCHECKED_CAST")
internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -2125103042,
    tracked = false,
    `ComposableSingletons$IntercomPagerFragmentKt$1`.INSTANCE
) as Function2<Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -376741233,
    tracked = false,
    `ComposableSingletons$IntercomPagerFragmentKt$2`.INSTANCE
) as Function2<Composer, Int, Unit>
