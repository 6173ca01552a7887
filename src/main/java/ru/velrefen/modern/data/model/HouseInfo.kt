package ru.velrefen.modern.data.model

import android.os.Parcelable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * What is known about the house of a configuration item: photos, documents (opened by url) and
 * figures about the building.
 */
@Parcelize
data class HouseInfo(
    val configurationItemId: Long = 0L,
    val photos: List<HousePhoto>? = null,
    val documents: List<HouseDocument>? = null,
    val additionalHouseInfo: AdditionalHouseInfo? = null,
) : Parcelable

@Parcelize
data class HousePhoto(
    val url: String = "",
) : Parcelable

@Parcelize
data class HouseDocument(
    val name: String = "",
    val url: String = "",
) : Parcelable

/**
 * Figures about the building. Spaces are in square metres; [dateOfConstruction] is "yyyy-MM-dd"
 * or a year. Each formatted value is an empty string when the figure is unknown.
 */
@Parcelize
data class AdditionalHouseInfo(
    val livingSpace: Double? = null,
    val commonSpace: Double? = null,
    val flatsCount: Int? = null,
    val entrancesCount: Int? = null,
    val cadastralNumber: String? = null,
    val dateOfConstruction: String? = null,
) : Parcelable {

    val flatsCountString: String
        get() = flatsCount?.toString() ?: ""

    val entrancesCountString: String
        get() = entrancesCount?.toString() ?: ""

    /**
     * The block folds away the cadastral number and the construction date, so it has a chevron
     * only when one of them is known.
     */
    val isChevronShown: Boolean
        get() = !cadastralNumber.isNullOrBlank() || !dateOfConstruction.isNullOrBlank()

    /**
     * For example 3456.7 gives "3 456,7 м²".
     */
    fun getFormattedLivingSpace(): String = formatSpace(livingSpace)

    fun getFormattedCommonSpace(): String = formatSpace(commonSpace)

    /**
     * "1995-06-01" gives "01.06.1995"; a year alone is kept as it is.
     */
    fun getFormattedDateOfConstruction(): String {
        val date = dateOfConstruction?.trim().orEmpty()
        val parts = date.take(10).split("-")
        return if (parts.size == 3) "${parts[2]}.${parts[1]}.${parts[0]}" else date
    }

    private fun formatSpace(space: Double?): String {
        space ?: return ""
        val format = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.forLanguageTag("ru-RU")))
        // Russian groups thousands with a no-break space.
        return format.format(space) + " м²"
    }
}
