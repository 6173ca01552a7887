package ru.velrefen.modern.ui.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * Placeholder for one line of text while it loads: a rounded bar [height] tall. Its width comes
 * from [modifier].
 */
@Composable
fun TextLineLoading(
    modifier: Modifier = Modifier,
    height: Dp,
) {
    Box(
        modifier = modifier
            .height(height)
            .background(color = ColorVelrefen.basicBgSkeleton, shape = RoundedCornerShape(4.dp))
    )
}
