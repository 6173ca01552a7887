package ru.velrefen.domain.models.profile

/**
 * Languages the backend can send its content in, by tag; [id] identifies one in a selector.
 */
enum class LanguageType(
    val id: Int,
    val tag: String,
    val languageName: String,
) {
    RU(0, "ru", "Русский"),
    EN(1, "en", "English");

    companion object {
        /**
         * Language tag to its name.
         */
        val languagesMap: Map<String, String> = entries.associate { it.tag to it.languageName }

        /**
         * Language id to its name.
         */
        fun getLanguageNamesStringMap(): Map<Int, String> =
            entries.associate { it.id to it.languageName }

        /**
         * The id of the language with this tag (case ignored); an unknown tag gives Russian's.
         */
        fun getIdByTag(tag: String): Int =
            (entries.firstOrNull { it.tag.equals(tag, ignoreCase = true) } ?: RU).id
    }
}
