/*
 * Provides sample content for the language selector. The first lambda fills it with a placeholder
 * title, the full language-name map and no-op callbacks. The second places the first inside a
 * Surface with the palette background.
 */
package ru.velrefen.modern.ui.screens.profile.settings.components

import androidx.compose.foundation.background
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.domain.models.profile.LanguageType
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

object ComposableSingletonsButtomItemSelectorSettingsKt {
  internal val `lambda-1`: @Composable () -> Unit = {
    BottomItemsSelectorSettings("Title", LanguageType.getLanguageNamesStringMap(), LanguageType.getIdByTag(""), {}, {})
  }

  /**
   * Reuses lambda-1 by reference, so both show the same selector.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    Surface(Modifier.background(VelrefenSdkConfigManager.ColorPalette.background),
        content = ComposableSingletonsButtomItemSelectorSettingsKt.`lambda-1`)
  }
}
