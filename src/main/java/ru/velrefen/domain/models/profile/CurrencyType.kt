package ru.velrefen.domain.models.profile

import androidx.annotation.StringRes
import ru.velrefen.R

/**
 * Currencies amounts can be shown in, by ISO code.
 */
enum class CurrencyType(
    val code: String,
    @StringRes val symbolResId: Int,
    val currencyName: String,
) {
    RUB("RUB", R.string.locales_currency_ru, "Российский рубль"),
    USD("USD", R.string.locales_currency_usd, "Доллар США"),
    EUR("EUR", R.string.locales_currency_eur, "Евро");

    companion object {
        /**
         * Currency code to the string resource of its symbol ("RUB" to "₽").
         */
        val currencySymbolsMap: Map<String, Int> = entries.associate { it.code to it.symbolResId }

        /**
         * Currency code to its name, in the order the selector lists them. A field, so that its
         * JVM name stays apart from [getCurrencyNamesStringMap].
         */
        @JvmField
        val currencyNamesStringMap: Map<String, String> =
            entries.associate { it.code to it.currencyName }

        fun getCurrencyNamesStringMap(): Map<String, String> = currencyNamesStringMap
    }
}
