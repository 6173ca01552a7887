/*
 * Holds the parcelable state of the settings screen, its events and the Orbit intents that change
 * that state. Each intent is a single reduce over a copy of the state, so callers pair them.
 * initIntent comes before loading, and initSuccessIntent or initErrorIntent after it.
 * setCurrentLanguageIntent comes before saving, and its success or error intent after. The
 * selector fields double as visibility flags: non-null or Visible means the sheet is shown, and
 * each set or hide step for a selector clears it.
 */
package ru.velrefen.modern.ui.screens.profile.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.data.SharedPreferencesHelper
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.profile.settings.components.CurrencySelectorState

/**
 * The items a selector offers (code to name) and the name of the current one.
 */
@Parcelize
data class SelectorItems(val items: Map<String, String>, val current: String?) : Parcelable

/**
 * Codes start empty and isLoading starts true until initSuccessIntent fills them from the device
 * preferences. The class is Parcelable, so the whole state, selectors included, can be written to
 * a Bundle.
 */
@Parcelize
data class AppSettingsState(
    val isLoading: Boolean = true,
    val localeCode: String = "",
    val languageCode: String = "",
    val currencyCode: String = "",
    val isLanguageSaving: Boolean = false,
    val localeSelector: SelectorItems? = null,
    val languageSelector: SelectorItems? = null,
    val currencySelectorState: CurrencySelectorState = CurrencySelectorState.Hidden,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

/**
 * Every user action on the settings screen. The Show and Hide events carry no data, and the Select
 * events carry the chosen code.
 */
sealed class AppSettingsEvent {
    data object ShowLocaleSelector : AppSettingsEvent()
    data object ShowLanguageSelector : AppSettingsEvent()
    data object ShowCurrencySelector : AppSettingsEvent()
    data object HideLocaleSelector : AppSettingsEvent()
    data object HideLanguageSelector : AppSettingsEvent()
    data object HideCurrencySelector : AppSettingsEvent()
    data class SelectLocale(val code: String) : AppSettingsEvent()
    data class SelectLanguage(val code: String) : AppSettingsEvent()
    data class SelectCurrency(val code: String) : AppSettingsEvent()
    data object HideErrorDialog : AppSettingsEvent()
}

private typealias AppSettingsSyntax = SimpleSyntax<AppSettingsState, AppSettingsSideEffect>

/**
 * Brings the loading placeholders back; initSuccessIntent or initErrorIntent clears the flag.
 */
suspend fun AppSettingsSyntax.initIntent() = reduce { state.copy(isLoading = true) }

/**
 * The settings as kept on the device; the language is the one last accepted by the backend.
 */
suspend fun AppSettingsSyntax.initSuccessIntent() = reduce {
    state.copy(
        isLoading = false,
        localeCode = SharedPreferencesHelper.getCurrentLocale(),
        languageCode = SharedPreferencesHelper.getCurrentLanguage(),
        currencyCode = SharedPreferencesHelper.getCurrencyCode(),
    )
}

/**
 * Without the supported languages the settings still show what the device keeps.
 */
suspend fun AppSettingsSyntax.initErrorIntent() = initSuccessIntent()

/**
 * The new code and the closed sheet land in the same reduce, so no state has the new locale with
 * its sheet still open.
 */
suspend fun AppSettingsSyntax.setCurrentLocaleIntent(localeCode: String) =
    reduce { state.copy(localeCode = localeCode, localeSelector = null) }

/**
 * Only closes the sheet and marks the save. languageCode keeps the old code until
 * setCurrentLanguageSuccessIntent, so a failed save leaves the previous language in place.
 */
suspend fun AppSettingsSyntax.setCurrentLanguageIntent() =
    reduce { state.copy(isLanguageSaving = true, languageSelector = null) }

suspend fun AppSettingsSyntax.setCurrentLanguageSuccessIntent(languageCode: String) =
    reduce { state.copy(isLanguageSaving = false, languageCode = languageCode) }

/**
 * Ends the saving mark without touching languageCode.
 */
suspend fun AppSettingsSyntax.setCurrentLanguageErrorIntent() = reduce { state.copy(isLanguageSaving = false) }

/**
 * The caller supplies the map, so the sheet lists whatever set is offered. currentLocale is a
 * name, which the screen matches back to a code.
 */
suspend fun AppSettingsSyntax.showLocaleSelectorIntent(locales: Map<String, String>, currentLocale: String?) =
    reduce { state.copy(localeSelector = SelectorItems(locales, currentLocale)) }

suspend fun AppSettingsSyntax.showLanguageSelectorIntent(languages: Map<String, String>, currentLanguage: String?) =
    reduce { state.copy(languageSelector = SelectorItems(languages, currentLanguage)) }

suspend fun AppSettingsSyntax.hideLocaleSelectorIntent() = reduce { state.copy(localeSelector = null) }

suspend fun AppSettingsSyntax.hideLanguageSelectorIntent() = reduce { state.copy(languageSelector = null) }

suspend fun AppSettingsSyntax.hideCurrencySelectorIntent() =
    reduce { state.copy(currencySelectorState = CurrencySelectorState.Hidden) }

/**
 * A plain reducer rather than a suspend intent. It returns the new state for the caller to hand to
 * reduce, setting the currency and hiding its sheet together.
 */
fun SimpleContext<AppSettingsState>.setCurrencyCodeReducer(currencyCode: String) =
    state.copy(currencyCode = currencyCode, currencySelectorState = CurrencySelectorState.Hidden)
