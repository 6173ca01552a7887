/*
 * Reads and changes the resident's app settings on the backend. These are the supported locales
 * and the chosen language. The locale list is also stored through SharedPreferencesHelper each
 * time it loads.
 */
package ru.velrefen.data.models

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.SharedPreferencesHelper
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.profile.SettingsModel

/**
 * The resident's app settings kept by the backend.
 */
class SettingsModelImpl @Inject constructor(
    private val backendClient: BackendClient,
) : SettingsModel {

    override fun getSupportedLocales(
        onSuccess: (supportedLocales: List<String>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The list is stored before onSuccess runs, so code reacting to the callback reads the
        // fresh list. An empty reply stores and returns an empty list.
        backendClient.call<List<String>?>(
            "GET", "settings/locales",
            TypeToken.getParameterized(List::class.java, String::class.java).type,
            onSuccess = { locales ->
                val supportedLocales = locales.orEmpty()
                SharedPreferencesHelper.setSupportedLanguages(supportedLocales)
                onSuccess(supportedLocales)
            },
            onFailure = onError,
        )
    }

    /**
     * The language code is sent as is, with no check against the supported locales.
     */
    override fun setLanguage(
        languageCode: String,
        onSuccess: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The language is sent as {"languageCode": code}. The reply content is ignored, and
        // onSuccess only means a 2xx status.
        backendClient.call<JsonObject?>(
            "PUT", "settings/language", JsonObject::class.java,
            body = mapOf("languageCode" to languageCode),
            onSuccess = { onSuccess() },
            onFailure = onError,
        )
    }
}
