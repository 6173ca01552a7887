package ru.velrefen.modern.ui.components.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * The app's card: a flat rounded surface in the foreground colour. The content is clipped to the
 * rounded shape.
 */
@Composable
fun BaseCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        backgroundColor = ColorVelrefen.basicBgForeground,
        contentColor = ColorVelrefen.basicOnBgPrimary,
        elevation = 0.dp,
        content = content,
    )
}
