package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The chosen day and time slot of a request, as shown. A block that is not [isEnabled] shows the
 * choice without opening the selector again; the days stay choosable.
 */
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
            /** The same block for callers that name the day `value` and the slot `timeSlotValue`. */
            operator fun invoke(isEnabled: Boolean, value: String, timeSlotValue: String): Loaded =
                Loaded(dateSlotString = value, timeSlotString = timeSlotValue, isEnabled = isEnabled)
        }
    }
}
