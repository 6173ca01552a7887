package ru.velrefen.data

import android.content.Context
import android.content.SharedPreferences
import ru.velrefen.App

/**
 * The signed-in resident's data kept on the device: the id of the resident's base configuration
 * item (address) and whether the resident signed in through MOE. Signing out clears it. The
 * currency code is an app setting held by SharedPreferencesHelper, and is offered here as well so
 * screens read it from one place.
 */
class LocalRepository private constructor() {

    /**
     * Asked for on every access rather than kept, so a newly created application (as in tests)
     * never reads through a stale context. Android caches the preferences object itself.
     */
    private val preferences: SharedPreferences
        get() = App.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The id as a decimal string, or an empty string while none is stored (callers treat a blank
     * id as missing).
     */
    var userBaseConfigurationItemId: String
        get() = preferences.getString(KEY_USER_BASE_CONFIGURATION_ITEM_ID, null) ?: ""
        set(value) {
            preferences.edit().putString(KEY_USER_BASE_CONFIGURATION_ITEM_ID, value).apply()
        }

    /**
     * True when the resident signed in through MOE rather than with the app's own sign-in.
     */
    var isMoe: Boolean
        get() = preferences.getBoolean(KEY_IS_MOE, false)
        set(value) {
            preferences.edit().putBoolean(KEY_IS_MOE, value).apply()
        }

    /**
     * Removes everything stored for the resident; app settings in SharedPreferencesHelper stay.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "local_repository"

        private const val KEY_USER_BASE_CONFIGURATION_ITEM_ID = "user_base_configuration_item_id"
        private const val KEY_IS_MOE = "is_moe"

        private val instance = LocalRepository()

        fun getInstance(): LocalRepository = instance

        /**
         * Same value as getCurrencyCode(); the JVM name keeps the getter apart from that function.
         */
        val currencyCode: String
            @JvmName("currencyCodeValue")
            get() = SharedPreferencesHelper.getCurrencyCode()

        fun getCurrencyCode(): String = SharedPreferencesHelper.getCurrencyCode()
    }
}
