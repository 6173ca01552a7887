package ru.velrefen.modern.ui.screens.services.service_info.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The time slot selector: hidden, or shown with the day's slots and the one chosen. */
sealed class TimeSlotSelectorState : Parcelable {
    @Parcelize
    data object Gone : TimeSlotSelectorState()

    @Parcelize
    data class VisibleItems(val items: List<String>, val selectedItem: String) : TimeSlotSelectorState()
}
