/*
 * Draws the app settings screen from the Orbit state of AppSettingsViewModel and turns each tap
 * into an AppSettingsEvent passed to onEvent. Three preference rows open bottom selectors. A
 * selector is drawn as an overlay only while its part of the state is non-null, or Visible for the
 * currency, and choosing or dismissing it is again an event. While state.isLoading is set, the
 * loading content takes the place of the rows.
 */
package ru.velrefen.modern.ui.screens.profile.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.domain.models.profile.LanguageType
import ru.velrefen.domain.models.profile.LocaleType
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.settings.AppSettingsEvent.*
import ru.velrefen.modern.ui.screens.profile.settings.components.BottomItemsSelectorSettings
import ru.velrefen.modern.ui.screens.profile.settings.components.BottomItemsSelectorSettingsCurrency
import ru.velrefen.modern.ui.screens.profile.settings.components.ButtonPreference
import ru.velrefen.modern.ui.screens.profile.settings.components.CurrencySelectorState

/**
 * The interface locale, the language of the backend's content and the currency of amounts.
 */
@Composable
fun AppSettingsScreen(viewModel: AppSettingsViewModel, onBackPressed: () -> Unit) {
    val state by viewModel.collectAsState()
    // Survives recreation: it is false on the first entry and true once the effect has run, so a
    // recreated screen tells init that it was restored.
    var isRestored by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        viewModel.init(isRestored)
        isRestored = true
    }
    val onEvent = viewModel::onEvent
    // The locale and language selectors keep the current name, so keyOf maps it back to the code
    // that the radio buttons compare against. The currency selector already holds a code.
    ProfileScaffold(
        "Настройки приложения", onBackPressed, FormState(errorDialogState = state.errorDialogState), { onEvent(HideErrorDialog) },
        overlay = {
            state.localeSelector?.let { selector ->
                BottomItemsSelectorSettings("Язык интерфейса", selector.items, selector.items.keyOf(selector.current),
                    { onEvent(SelectLocale(it)) }, { onEvent(HideLocaleSelector) })
            }
            state.languageSelector?.let { selector ->
                BottomItemsSelectorSettings("Язык контента", selector.items, selector.items.keyOf(selector.current),
                    { onEvent(SelectLanguage(it)) }, { onEvent(HideLanguageSelector) })
            }
            (state.currencySelectorState as? CurrencySelectorState.Visible)?.let { selector ->
                BottomItemsSelectorSettingsCurrency("Валюта", selector.currencies, selector.currentCurrency,
                    { onEvent(SelectCurrency(it)) }, { onEvent(HideCurrencySelector) })
            }
        },
    ) {
        if (state.isLoading) {
            ComposableSingletonsAppSettingsScreenKt.`lambda-1`()
        } else {
            // A code absent from localesMap gives the row null.
            ButtonPreference("Язык интерфейса", LocaleType.localesMap[state.localeCode]) { onEvent(ShowLocaleSelector) }
            // While a new content language is being saved, the row gets null in place of a name.
            // It gets the saved name again once isLanguageSaving is cleared.
            ButtonPreference("Язык контента", LanguageType.languagesMap[state.languageCode].takeUnless { state.isLanguageSaving }) {
                onEvent(ShowLanguageSelector)
            }
            ButtonPreference("Валюта", CurrencyType.currencyNamesStringMap[state.currencyCode]) { onEvent(ShowCurrencySelector) }
        }
    }
}

/**
 * Returns the key of the first entry whose value equals name, or null when name is null or matches
 * nothing. For example, mapOf("a" to "Alpha", "b" to "Beta").keyOf("Beta") is "b". A name repeated
 * under several keys resolves to the first key in iteration order.
 */
private fun Map<String, String>.keyOf(name: String?) = entries.firstOrNull { it.value == name }?.key

@Composable
fun AppSettingsLoading() {
    // Three placeholder lines, each 40 dp high and 16 dp apart, as many as there are preference
    // rows.
    Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        repeat(3) { TextLineLoading(Modifier.fillMaxWidth(), 40.dp) }
    }
}
