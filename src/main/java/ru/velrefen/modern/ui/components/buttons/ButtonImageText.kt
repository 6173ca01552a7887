/*
 * Draws one row of a settings-style list. A Box holds the content row and, when asked for, a
 * divider laid over the row's bottom edge. Both text colours fall back to the palette when given
 * as 0, and a leading slot takes the place of the icon.
 */
package ru.velrefen.modern.ui.components.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * A clickable row: an optional image, the text, an optional additional text on the right and a
 * trailing slot (an arrow, a switch).
 *
 * Text colours are ARGB values (0xFF1A1D23); 0 keeps the palette's colour. [imageRes] 0 means no
 * image, and [leadingContent], when given, is drawn in the image's place.
 */
@Composable
fun ButtonImageText(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Long = 0L,
    additionalText: String? = null,
    additionalTextColor: Long = 0L,
    @DrawableRes imageRes: Int = 0,
    isDividerVisible: Boolean = false,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: @Composable () -> Unit = {},
    backgroundColor: Color = ColorVelrefen.basicBgForeground,
    onClick: () -> Unit,
) {
    // The background is set before clickable, so the ripple is drawn over the colour. The Box
    // takes its height from the Row, so the divider adds no height.
    Box(
        modifier = modifier
            .background(backgroundColor)
            .clickable(onClick = onClick),
    ) {
        // All children are spaced 12dp apart. Any child that draws nothing, such as empty trailing
        // content, adds no gap.
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // leadingContent wins over imageRes; the icon is drawn only when no leading slot is
            // given.
            if (leadingContent != null) {
                leadingContent()
            } else if (imageRes != 0) {
                Icon(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = ColorVelrefen.basicBgAccent,
                )
            }
            // weight(1f) gives the main text all the width left over, which pushes the additional
            // text and the trailing slot to the end. Long text wraps onto a second line and then
            // ends with an ellipsis.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = velrefenTypography.body1,
                color = if (textColor == 0L) ColorVelrefen.basicOnBgPrimary else Color(textColor),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Only null leaves the additional text out. An empty string still adds a Text and its
            // 12dp gap.
            if (additionalText != null) {
                Text(
                    text = additionalText,
                    style = velrefenTypography.body2,
                    color = if (additionalTextColor == 0L) {
                        // 0 selects the palette colour, so fully transparent black can never be
                        // passed as a real colour.
                        ColorVelrefen.basicOnBgSecondary
                    } else {
                        // The Long is read as ARGB; for example, 0xFF1A1D23 is an opaque dark
                        // grey.
                        Color(additionalTextColor)
                    },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            trailingContent()
        }
        // The divider is aligned to the bottom of the Box and indented 16dp from the start, which
        // lines it up with the row's side padding.
        if (isDividerVisible) {
            Divider(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp),
                color = ColorVelrefen.basicBgPrimary,
            )
        }
    }
}
