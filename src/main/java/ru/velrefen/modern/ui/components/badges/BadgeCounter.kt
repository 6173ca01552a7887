/*
 * Shows a positive count as text inside a badge; a preview renders it with a sample value under
 * the app theme.
 */
package ru.velrefen.modern.ui.components.badges

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

@Composable
fun BadgeCounter(
    modifier: Modifier = Modifier,
    count: Long,
) {
    // Zero or negative counts draw nothing at all, so callers can pass a raw count without
    // checking it first.
    if (count > 0) {
        BadgeBase(modifier) {
            Text(
                text = count.toString(),
                modifier = Modifier.padding(bottom = 1.dp),
                color = VelrefenSdkConfigManager.ColorPalette.basicOnBgOnAccent,
                style = velrefenTypography.caption.copy(fontSize = 11.sp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Preview
@Composable
private fun BadgeCounterPreview() {
    VelrefenTheme {
        // A count of 2 passes the positive check, so the preview shows the badge with the text
        // "2".
        BadgeCounter(count = 2)
    }
}
