/*
 * Provides sample content for the currency selector. The first lambda builds it with a placeholder
 * title, the full currency-name map, USD preselected and empty callbacks. The second wraps the
 * first in a Surface on the palette background.
 */
package ru.velrefen.modern.ui.screens.profile.settings.components

import androidx.compose.foundation.background
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

object ComposableSingletonsBottomItemSelectorSettingsCurrencyKt {
  /**
   * Both trailing callbacks are empty lambdas, so any interaction here changes nothing.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    BottomItemsSelectorSettingsCurrency("Title", CurrencyType.getCurrencyNamesStringMap(),
        "USD", {}, {})
  }

  /**
   * Refers to lambda-1 rather than building a second selector.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    Surface(Modifier.background(VelrefenSdkConfigManager.ColorPalette.background),
        content = ComposableSingletonsBottomItemSelectorSettingsCurrencyKt.`lambda-1`)
  }
}
