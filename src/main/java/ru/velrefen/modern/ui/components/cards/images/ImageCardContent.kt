// ImageCard and the lambdas `ComposableSingletons$ImageCardKt` wraps. The photo is loaded from its
// url over the box, which stays as the placeholder while it loads and when it fails.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Shows the photo at url inside a rounded placeholder box with a text label. The box is clickable
 * only when onClick is given.
 */
@Composable
fun ImageCard(url: String?, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // clip comes first, so the skeleton colour, the photo and the ripple all keep the 8dp corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(ColorVelrefen.basicBgSkeleton)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank url picks one wrapped lambda, and any other url picks the other. The
        // lambda is then called as a composable.
        val label = if (url.isNullOrBlank()) `ComposableSingletons$ImageCardKt`.lambda_2 else `ComposableSingletons$ImageCardKt`.lambda_1
        (label as @Composable () -> Unit)()
        // The image is added after the label, so it is drawn over it and covers it once loaded.
        // matchParentSize lets the box's own modifier and label decide the size, and Crop fills
        // that size.
        if (!url.isNullOrBlank()) AsyncImage(url, null, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
    }
}

internal val imageCardPhotoLabel: @Composable () -> Unit = { Label("Фото") }
internal val imageCardNoPhotoLabel: @Composable () -> Unit = { Label("Нет фото") }
/**
 * The preview is a 120dp square card with a sample url.
 */
internal val imageCardPreview: @Composable () -> Unit = { VelrefenTheme { ImageCard("photo.jpg", Modifier.size(120.dp)) } }

@Composable
private fun Label(text: String) = Text(text = text, style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
