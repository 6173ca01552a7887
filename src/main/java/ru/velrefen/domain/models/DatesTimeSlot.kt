package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A day a service can be done on ([date] as "yyyy-MM-dd") and its free time slots.
 */
@Parcelize
data class DatesTimeSlot(
    val date: String? = null,
    val timeSlots: List<TimeSlot> = emptyList(),
) : Parcelable
