/*
 * ImageCard and the lambdas that `ComposableSingletons$ImageCardKt` (in
 * ComposableSingletonsImageCard.kt) wraps: lambda_1 is the label of a photo, lambda_2 the label
 * when there is none, lambda_3 the preview. Images are not downloaded: the card is a plain box in
 * the photo's place.
 */
package ru.velrefen.modern.ui.components.cards.images

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The photo at [url] as a rounded box; [onClick] makes it tappable. */
@Composable
fun ImageCard(url: String?, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(ColorVelrefen.basicBgSkeleton)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        val label = if (url.isNullOrBlank()) `ComposableSingletons$ImageCardKt`.lambda_2 else `ComposableSingletons$ImageCardKt`.lambda_1
        (label as @Composable () -> Unit)()
    }
}

@Preview
@Composable
private fun ImageCardPreview() {
    (`ComposableSingletons$ImageCardKt`.lambda_3 as @Composable () -> Unit)()
}

internal val ComposableSingletonsImageCardLambda1: @Composable () -> Unit = {
    Text(text = "Фото", style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
}

internal val ComposableSingletonsImageCardLambda2: @Composable () -> Unit = {
    Text(text = "Нет фото", style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
}

internal val ComposableSingletonsImageCardLambda3: @Composable () -> Unit = {
    VelrefenTheme { ImageCard(url = "files/services/photo.jpg", modifier = Modifier.size(120.dp)) }
}
