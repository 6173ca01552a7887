/*
 * Wraps any small content in the accent-coloured pill that badges are built on.
 */
package ru.velrefen.modern.ui.components.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * A pill in the accent colour around [content]: a circle for one character, wider for more.
 */
@Composable
fun BadgeBase(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The 18dp minimum size and the 5dp side padding keep one character inside an 18dp circle.
    // Wider content stretches only the width, and CircleShape then rounds the two ends into a
    // pill.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 18.dp, minHeight = 18.dp)
            .background(color = ColorVelrefen.basicBgAccent, shape = CircleShape)
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
