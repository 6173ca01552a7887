/*
 * Holds the arrow icon that ButtonPreference passes to ButtonImageText. The auto-mirrored arrow
 * flips in right-to-left layouts.
 */
package ru.velrefen.modern.ui.screens.profile.settings.components

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsButtonPreferenceKt {
  /**
   * The null content description means accessibility services skip it, and its height is 80% of
   * what is available.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.fillMaxHeight(0.8f))
  }
}
