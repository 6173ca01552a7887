package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A time slot within a day, times as "HH:mm".
 */
@Parcelize
data class TimeSlot(
    val id: Long = 0L,
    val timeFrom: String? = null,
    val timeTo: String? = null,
) : Parcelable
