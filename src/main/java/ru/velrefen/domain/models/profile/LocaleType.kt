package ru.velrefen.domain.models.profile

/**
 * Locales the app's interface can be shown in, by code.
 */
enum class LocaleType(
    val code: String,
    val localeName: String,
) {
    RU("ru", "Русский"),
    EN("en", "English");

    companion object {
        /**
         * Locale code to its name.
         */
        val localesMap: Map<String, String> = entries.associate { it.code to it.localeName }
    }
}
