/*
 * Holds the running application in a companion field set in onCreate, so code without its own
 * context reaches it through context or getContext. At startup it also applies the stored language
 * to the app's resources.
 */
package ru.velrefen

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import ru.velrefen.data.SharedPreferencesHelper

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading context before this line has run throws. setLanguage on
        // the next line needs it already set.
        instance = this
        setLanguage(SharedPreferencesHelper.getCurrentLanguage())
    }

    companion object {
        private lateinit var instance: App

        @get:JvmName("context")
        val context: Context get() = instance

        @JvmStatic
        fun getContext(): Context = instance

        /** Applies the language code to the app's resources; an empty code keeps the current one. */
        @JvmStatic
        fun setLanguage(languageCode: String) {
            if (languageCode.isEmpty()) return
            val locale = Locale(languageCode)
            // setDefault also changes the JVM-wide default locale, so formatting that relies on
            // the default follows the chosen language too.
            Locale.setDefault(locale)
            val resources = instance.resources
            val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
