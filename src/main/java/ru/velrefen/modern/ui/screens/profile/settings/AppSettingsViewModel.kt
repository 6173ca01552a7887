/*
 * Runs a settings screen where the user picks a locale, a language and a currency, keeping the
 * current codes in mutable fields and the rendered state in an Orbit container. On a fresh start,
 * init asks the backend for supported locales, then fills the fields from SharedPreferencesHelper.
 * After that, UI events reach onEvent, which sends each one either to a selector show or hide
 * method or to a setter. Locale and currency are applied locally at once. Language waits for the
 * backend and is rolled back if the backend rejects it.
 */
package ru.velrefen.modern.ui.screens.profile.settings

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.App
import ru.velrefen.app.screens._base.controller.MVC
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.LocalRepository
import ru.velrefen.data.SharedPreferencesHelper
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.domain.models.profile.LanguageType
import ru.velrefen.domain.models.profile.LocaleType
import ru.velrefen.domain.models.profile.SettingsModel
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.profile.settings.components.CurrencySelectorState

@HiltViewModel
class AppSettingsViewModel @Inject constructor(
    private val settingsModel: SettingsModel,
    loginModel: LoginModelOperations,
    savedStateHandle: SavedStateHandle,
) : BaseComposeViewModel<AppSettingsEvent>(loginModel),
    ContainerHost<AppSettingsState, AppSettingsSideEffect> {

    /**
     * Because the container is built with savedStateHandle, its state is saved and restored across
     * process death, starting from a default AppSettingsState().
     */
    override val container: Container<AppSettingsState, AppSettingsSideEffect> =
        container<AppSettingsState, AppSettingsSideEffect>(
            initialState = AppSettingsState(),
            savedStateHandle = savedStateHandle,
        )

    /**
     * Stays empty until loading succeeds, so a locale selector opened before then finds no current
     * entry.
     */
    @JvmField
    var _localeCode: String = ""

    @JvmField
    var _languageCode: String = ""

    @JvmField
    var _currencyCode: String = ""

    /**
     * Until loading succeeds, the selectors keep only map entries whose key is an empty string.
     */
    private var _supportedLanguages: Set<String> = setOf("")

    fun init(isRestored: Boolean) {
        // A restored screen already has its container state, so no second load is started.
        if (isRestored) return
        intent { initIntent() }
        settingsModel.getSupportedLocales(
            {
                // The supported codes are lowercased before they are stored, so a reported "EN" is
                // later matched against selector map keys as "en".
                _supportedLanguages = SharedPreferencesHelper.getSupportedLanguages()
                    .map { it.lowercase() }.toSet()

                // The current values are read from preferences only after the backend call
                // succeeds.
                _localeCode = SharedPreferencesHelper.getCurrentLocale()
                _languageCode = SharedPreferencesHelper.getCurrentLanguage()
                _currencyCode = SharedPreferencesHelper.getCurrencyCode()

                intent { initSuccessIntent() }
            },
            { errorModel ->
                intent { initErrorIntent() }
                // handleError either triggers logout, which reaches the UI as a Logout side
                // effect, or shows the error dialog.
                handleError(
                    errorModel,
                    onLogout = { intent { postSideEffect(AppSettingsSideEffect.Logout) } },
                    onError = ::showErrorDialog,
                )
            },
        )
    }

    /**
     * Each event maps to exactly one method. SelectLanguage passes no success listener.
     */
    override fun onEvent(event: AppSettingsEvent) {
        when (event) {
            AppSettingsEvent.ShowLocaleSelector -> showLocaleSelector()
            AppSettingsEvent.ShowLanguageSelector -> showLanguageSelector()
            AppSettingsEvent.ShowCurrencySelector -> showCurrencySelector()
            AppSettingsEvent.HideLocaleSelector -> hideLocaleSelector()
            AppSettingsEvent.HideLanguageSelector -> hideLanguageSelector()
            AppSettingsEvent.HideCurrencySelector -> hideCurrencySelector()
            is AppSettingsEvent.SelectLocale -> setCurrentLocale(event.code)
            is AppSettingsEvent.SelectLanguage -> setCurrentLanguage(event.code, null)
            is AppSettingsEvent.SelectCurrency -> setCurrencyCode(event.code)
            AppSettingsEvent.HideErrorDialog -> hideErrorDialog()
        }
    }

    /**
     * Unlike language, a locale change needs no backend call. The field, preferences, app language
     * and state all change right away.
     */
    fun setCurrentLocale(localeCode: String) {
        _localeCode = localeCode
        SharedPreferencesHelper.setCurrentLocale(localeCode)
        App.setLanguage(localeCode)
        intent { setCurrentLocaleIntent(localeCode) }
    }

    fun setCurrentLanguage(
        languageCode: String,
        onSuccessListener: MVC.ModelOperations.OnSuccessListener?,
    ) {
        // The field changes at once, but preferences and the app language change only after the
        // backend accepts the new language; a rejected one puts the saved language back.
        _languageCode = languageCode
        // The state is updated before the backend answers, so the UI can react while the request
        // is pending.
        intent { setCurrentLanguageIntent() }
        settingsModel.setLanguage(
            languageCode,
            {
                SharedPreferencesHelper.setCurrentLanguage(languageCode)
                App.setLanguage(languageCode)
                intent { setCurrentLanguageSuccessIntent(languageCode) }
                // The listener runs only after preferences and the app language already hold the
                // new code.
                onSuccessListener?.onSuccess()
            },
            { errorModel ->
                _languageCode = SharedPreferencesHelper.getCurrentLanguage()
                // This runs after the field has been reset to the saved language, so the field
                // matches preferences again.
                intent { setCurrentLanguageErrorIntent() }
                handleError(errorModel, onLogout = { intent { postSideEffect(AppSettingsSideEffect.Logout) } },
                    onError = ::showErrorDialog)
            },
        )
    }

    /**
     * A currency change is local only: it is saved to preferences and reduced into state, with no
     * backend call.
     */
    fun setCurrencyCode(currencyCode: String) {
        SharedPreferencesHelper.setCurrencyCode(currencyCode)
        _currencyCode = currencyCode
        intent { reduce { setCurrencyCodeReducer(currencyCode) } }
    }

    fun showLocaleSelector() {
        // only the locales the backend reports as supported are offered
        val locales = LocaleType.localesMap.filterKeys { _supportedLanguages.contains(it) }
        // The lookup gives null if the current code is not among the filtered, supported locales.
        val currentLocale = locales[_localeCode]
        intent { showLocaleSelectorIntent(locales, currentLocale) }
    }

    fun showLanguageSelector() {
        // This uses the same supported-code filter as locales. An unsupported current language
        // gives a null selection.
        val languages = LanguageType.languagesMap.filterKeys { _supportedLanguages.contains(it) }
        val currentLanguage = languages[_languageCode]
        intent { showLanguageSelectorIntent(languages, currentLanguage) }
    }

    fun showCurrencySelector() {
        // Unlike locales and languages, currencies are not filtered by the supported set.
        val currenciesMap = CurrencyType.currencyNamesStringMap
        val currentCurrency = _currencyCode
        intent {
            reduce {
                state.copy(
                    currencySelectorState = CurrencySelectorState.Visible(currenciesMap, currentCurrency),
                )
            }
        }
    }

    fun hideLocaleSelector() {
        intent { hideLocaleSelectorIntent() }
    }

    fun hideLanguageSelector() {
        intent { hideLanguageSelectorIntent() }
    }

    fun hideCurrencySelector() {
        intent { hideCurrencySelectorIntent() }
    }

    /**
     * Reads the isMoe flag from the LocalRepository singleton on each call.
     */
    fun isMoe(): Boolean = LocalRepository.getInstance().isMoe

    /**
     * A null errorModel still shows the dialog, with a null title and a null message.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    /**
     * Sets the dialog state back to Gone, replacing whatever error was shown.
     */
    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}
