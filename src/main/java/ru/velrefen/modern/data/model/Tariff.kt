package ru.velrefen.modern.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tariff the resident's bills are calculated by: its [rate] per [unit] and how it is calculated.
 */
@Parcelize
data class Tariff(
    val id: Long = 0L,
    val name: String? = null,
    val rate: Double? = null,
    val unit: String? = null,
    val calculationFormula: String? = null,
) : Parcelable
