/*
 * Holds one shared composable for lazy-list items that draws a thin divider spanning sixty percent
 * of the available width.
 */
package ru.velrefen.modern.ui.screens.profile.property.newproperty

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

object ComposableSingletonsNewPropertyScreenKt {
  /**
   * The LazyItemScope receiver lets it be passed directly as item content; the 1.dp line uses the
   * palette's hint-text colour.
   */
  internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    Divider(
      modifier = Modifier.fillMaxWidth(0.6f),
      color = VelrefenSdkConfigManager.ColorPalette.basicHintText,
      thickness = 1.dp,
    )
  }
}
