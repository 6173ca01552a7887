package ru.velrefen.helpers

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.profile.CurrencyType

object StringsHelper {

    private const val PRICE_PATTERN = "#,##0.00"

    private const val ORDER_BUTTON_TEXT = "Заказать"
    private const val FAST_TICKET_BUTTON_TEXT = "Создать заявку"

    /**
     * A number in an amount typed or shown on screen: digits that may be split into groups by
     * spaces, and an optional fraction after a comma or a point.
     */
    private val NUMBER_REGEX = Regex("""-?\d[\d \u00A0]*(?:[.,]\d+)?""")

    /**
     * Amounts are written the Russian way whatever the device locale: a comma before the
     * fraction and a non-breaking space between thousands. The pay screen reads typed sums back
     * by keeping only digits and commas, so the comma must stay the decimal separator.
     */
    private fun priceSymbols(): DecimalFormatSymbols =
        DecimalFormatSymbols(Locale.ROOT).apply {
            decimalSeparator = ','
            groupingSeparator = '\u00A0'
        }

    /**
     * An amount with two decimals and no currency symbol (the screens draw the symbol), rounded
     * half up. For example, 2020.5 gives "2 020,50".
     */
    fun getComposeFormattedPrice(price: Double): String = getFormattedPriceNew(price, PRICE_PATTERN)

    /**
     * Formats price with the given DecimalFormat pattern and the symbols of
     * getComposeFormattedPrice. For example, "0.##" gives "1500" for 1500.0 and "12,5" for 12.5,
     * and "#0.00" gives "-150,00" for -150.0.
     */
    fun getFormattedPriceNew(price: Double, pattern: String): String {
        val format = DecimalFormat(pattern, priceSymbols()).apply {
            roundingMode = RoundingMode.HALF_UP
        }
        // Rounded from the decimal form of price, so 2.675 gives "2,68" rather than the "2,67" of
        // its binary value. NaN and infinities have no decimal form.
        return if (price.isFinite()) format.format(BigDecimal.valueOf(price)) else format.format(price)
    }

    /**
     * Reads the first number in value, as written by the formatters above or typed by a user, so
     * "150.00", "150,00" and "1 500,00 ₽" give 150.0, 150.0 and 1500.0. Text with no number gives
     * 0.0.
     */
    fun getDoubleValue(value: String): Double =
        NUMBER_REGEX.find(value)?.value
            ?.filterNot { it == ' ' || it == '\u00A0' }
            ?.replace(',', '.')
            ?.toDoubleOrNull()
            ?: 0.0

    /**
     * The label of a request's order button. A fast ticket is created at once, the other requests
     * are ordered; a positive price is added with the currency symbol of the chosen currency, for
     * example "Заказать за 1 500,00 ₽".
     */
    fun getTextForButton(isFastTicketCreation: Boolean, totalPrice: Float): String {
        val text = if (isFastTicketCreation) FAST_TICKET_BUTTON_TEXT else ORDER_BUTTON_TEXT
        if (totalPrice <= 0f) return text
        return "$text за ${getFormattedPriceWithCurrency(totalPrice.toDouble())}"
    }

    /** The price with the symbol of the chosen currency; unknown codes get the rouble's, as on the payment screens. */
    fun getFormattedPriceWithCurrency(price: Double): String = getComposeFormattedPrice(price) + " " +
        App.context.getString(CurrencyType.currencySymbolsMap[LocalRepository.currencyCode] ?: R.string.locales_currency_ru)
}
