package ru.velrefen.modern.helpers

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns dates as the backend writes them ("2024-03-12", possibly followed by a time, which is
 * ignored) into text for the screens. Month and weekday names follow the app's language. Every
 * function returns null for a null date or one it cannot read.
 */
object DatesHelper {

    private const val BACKEND_DATE_PATTERN = "yyyy-MM-dd"

    private const val DATE_PATTERN = "dd.MM.yyyy"
    private const val DATE_WITH_TEXT_MONTH_PATTERN = "d MMMM yyyy"
    private const val REQUEST_DATE_PATTERN = "d MMMM, EEEE"

    /**
     * For example, "2024-03-12" gives "12.03.2024".
     */
    fun getFormattedDate(date: String?): String? = format(date, DATE_PATTERN)

    /**
     * For example, "2024-03-12" gives "12 марта 2024".
     */
    fun getFormattedDateWithTextMonth(date: String?): String? = format(date, DATE_WITH_TEXT_MONTH_PATTERN)

    /**
     * The date of a request's visit with its weekday: "2024-03-12" gives "12 марта, вторник".
     */
    fun getDateRequest(date: String?): String? = format(date, REQUEST_DATE_PATTERN)

    private fun format(date: String?, pattern: String): String? {
        val parsedDate = parse(date) ?: return null
        // Formatters are made per call: SimpleDateFormat is not thread-safe, and the app's
        // language may have changed since the last call.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(parsedDate)
    }

    /**
     * Reads the leading date; whatever follows it (a time) is left unread.
     */
    private fun parse(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        val format = SimpleDateFormat(BACKEND_DATE_PATTERN, Locale.US).apply { isLenient = false }
        return format.parse(date.trim(), ParsePosition(0))
    }
}
