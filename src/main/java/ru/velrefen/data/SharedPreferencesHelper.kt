package ru.velrefen.data

import android.content.Context
import android.content.SharedPreferences
import ru.velrefen.App

/**
 * App-wide settings kept on the device: the interface locale and language, the languages the
 * backend supports, and the currency amounts are shown in. They belong to the device, not to the
 * resident's session, so signing out keeps them.
 */
object SharedPreferencesHelper {

    private const val PREFERENCES_NAME = "app_settings"

    private const val KEY_CURRENT_LOCALE = "current_locale"
    private const val KEY_CURRENT_LANGUAGE = "current_language"
    private const val KEY_SUPPORTED_LANGUAGES = "supported_languages"
    private const val KEY_CURRENCY_CODE = "currency_code"

    /**
     * The app is in Russian, so Russian is the locale and language until another one is chosen.
     */
    private const val DEFAULT_LANGUAGE = "ru"
    private const val DEFAULT_CURRENCY_CODE = "RUB"

    /**
     * Asked for on every access rather than kept, so a newly created application (as in tests)
     * never reads through a stale context. Android caches the preferences object itself.
     */
    private val preferences: SharedPreferences
        get() = App.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getCurrentLocale(): String =
        preferences.getString(KEY_CURRENT_LOCALE, null) ?: DEFAULT_LANGUAGE

    fun setCurrentLocale(localeCode: String) {
        preferences.edit().putString(KEY_CURRENT_LOCALE, localeCode).apply()
    }

    fun getCurrentLanguage(): String =
        preferences.getString(KEY_CURRENT_LANGUAGE, null) ?: DEFAULT_LANGUAGE

    fun setCurrentLanguage(languageCode: String) {
        preferences.edit().putString(KEY_CURRENT_LANGUAGE, languageCode).apply()
    }

    /**
     * The language codes last reported by the backend, as they were stored. Before any report only
     * the default language is supported.
     */
    fun getSupportedLanguages(): Set<String> =
        preferences.getStringSet(KEY_SUPPORTED_LANGUAGES, null)?.toSet() ?: setOf(DEFAULT_LANGUAGE)

    /**
     * Stores the language codes the backend reports as supported; the settings screen reads them
     * back through getSupportedLanguages once the load succeeds.
     */
    fun setSupportedLanguages(languages: Collection<String>) {
        preferences.edit().putStringSet(KEY_SUPPORTED_LANGUAGES, languages.toSet()).apply()
    }

    /**
     * The currency chosen in the settings, which is also what LocalRepository reports. Until one
     * is chosen amounts are in roubles.
     */
    fun getCurrencyCode(): String =
        preferences.getString(KEY_CURRENCY_CODE, null) ?: DEFAULT_CURRENCY_CODE

    fun setCurrencyCode(currencyCode: String) {
        preferences.edit().putString(KEY_CURRENCY_CODE, currencyCode).apply()
    }
}
