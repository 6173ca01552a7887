/*
 * Holds the bottom sheet used by the settings selectors and the state of the currency selector.
 * BottomItemsSelectorSettings is generic over the key, so the string-keyed locale, language and
 * currency maps all go through it. BottomItemsSelectorSettingsCurrency only rewrites each currency
 * name to include its symbol, then delegates to it.
 */
package ru.velrefen.modern.ui.screens.profile.settings.components

import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize
import ru.velrefen.R
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Parcelable so it can sit inside AppSettingsState; Hidden means no sheet is drawn.
 */
sealed class CurrencySelectorState : Parcelable {
    @Parcelize
    data object Hidden : CurrencySelectorState()

    /**
     * [currencies]: code to name; [currentCurrency]: the chosen code.
     */
    @Parcelize
    data class Visible(val currencies: Map<String, String>, val currentCurrency: String) : CurrencySelectorState()
}

/**
 * A sheet at the bottom of the screen offering [items] (key to name) with [selected] marked; a tap
 * outside calls [onDismiss].
 */
@Composable
fun <K> BottomItemsSelectorSettings(
    title: String,
    items: Map<K, String>,
    selected: K?,
    onSelect: (K) -> Unit,
    onDismiss: () -> Unit,
) {
    // The dimmed layer fills the screen beneath the sheet and treats taps that the rows do not
    // consume as a dismissal.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable(onClick = onDismiss)) {
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .background(ColorVelrefen.basicBgForeground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(vertical = 8.dp)
        ) {
            Text(title, Modifier.padding(16.dp), style = velrefenTypography.h6)
            // Rows follow the map's iteration order. A row and its radio button both call onSelect
            // with the same key, and a null selected marks no row.
            items.forEach { (key, name) ->
                ButtonImageText(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    text = name,
                    trailingContent = { RadioButton(key == selected, { onSelect(key) }) },
                    onClick = { onSelect(key) },
                )
            }
        }
    }
}

/**
 * The currency selector: each currency with its symbol.
 */
@Composable
fun BottomItemsSelectorSettingsCurrency(
    title: String,
    currencies: Map<String, String>,
    currentCurrency: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Each value becomes "name, symbol". A name "Y" whose code has symbol resource S becomes "Y,
    // S". A code missing from currencySymbolsMap falls back to R.string.locales_currency_ru.
    val items = currencies.mapValues { (code, name) ->
        "$name, " + stringResource(CurrencyType.currencySymbolsMap[code] ?: R.string.locales_currency_ru)
    }
    // currentCurrency is already a code, so it goes in directly as the selected key.
    BottomItemsSelectorSettings(title, items, currentCurrency, onSelect, onDismiss)
}
