/*
 * Draws a settings row as a full-width, 56 dp tall image-and-text button with optional secondary
 * text, passing clicks to onClick.
 */
package ru.velrefen.modern.ui.screens.profile.settings.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

@Composable
fun ButtonPreference(
  text: String,
  additionalText: String? = null,
  onClick: () -> Unit,
) {
  // Arguments are positional in ButtonImageText's order, with fixed zeros, false and null. The
  // arrow icon comes from ComposableSingletonsButtonPreferenceKt, and the foreground colour comes
  // from the palette.
  ButtonImageText(Modifier.fillMaxWidth().height(56.dp), text, 0L, additionalText, 0L, 0,
      false, null, ComposableSingletonsButtonPreferenceKt.`lambda-1`,
      VelrefenSdkConfigManager.ColorPalette.basicBgForeground, onClick)
}
