/*
 * VelrefenInfiniteProgressIndicator and the lambda that
 * `ComposableSingletons$VelrefenInfiniteProgressIndicatorKt` (in
 * ComposableSingletonsVelrefenInfiniteProgressIndicator.kt) wraps. This file has another name than
 * VelrefenInfiniteProgressIndicator.kt, so the Compose compiler's own singletons class for it does
 * not clash with that object.
 */
package ru.velrefen.modern.ui.components.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * An endlessly spinning progress circle in the accent colour, centred in the space [modifier]
 * gives it.
 */
@Composable
fun VelrefenInfiniteProgressIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        (`ComposableSingletons$VelrefenInfiniteProgressIndicatorKt`.lambda_1 as @Composable () -> Unit)()
    }
}

internal val infiniteProgressCircle: @Composable () -> Unit = {
    CircularProgressIndicator(color = ColorVelrefen.basicBgAccent)
}
