package ru.velrefen.domain.models.profile

import ru.velrefen.data.ErrorModelNew

/**
 * The resident's app settings kept by the backend.
 */
interface SettingsModel {

    /**
     * Loads the language codes the backend supports and stores them with
     * SharedPreferencesHelper.setSupportedLanguages before onSuccess is called.
     */
    fun getSupportedLocales(
        onSuccess: (supportedLocales: List<String>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /**
     * Tells the backend the language to send its content in.
     */
    fun setLanguage(
        languageCode: String,
        onSuccess: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
