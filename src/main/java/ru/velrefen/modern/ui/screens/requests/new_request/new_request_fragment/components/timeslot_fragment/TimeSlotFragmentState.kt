package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The chosen day and slot as shown; a block that is not [isEnabled] does not reopen the selector. */
sealed class TimeSlotFragmentState : Parcelable {
    @Parcelize
    data object Loading : TimeSlotFragmentState()

    @Parcelize
    data object Gone : TimeSlotFragmentState()

    @Parcelize
    data class Loaded(
        val dateSlotString: String,
        val timeSlotString: String,
        val isLoading: Boolean = false,
        val isEnabled: Boolean = true,
    ) : TimeSlotFragmentState() {
        companion object {
            /** The same state for callers that use the other names. */
            operator fun invoke(isEnabled: Boolean, value: String, timeSlotValue: String): Loaded =
                Loaded(dateSlotString = value, timeSlotString = timeSlotValue, isEnabled = isEnabled)
        }
    }
}
