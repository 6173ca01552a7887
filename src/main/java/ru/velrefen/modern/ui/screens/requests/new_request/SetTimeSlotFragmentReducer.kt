/*
 * Replaces the time slot section of the screen state with a loaded, no-longer-loading entry built
 * from a chosen date string and time string.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState

internal class SetTimeSlotFragmentReducer(
    private val selectedDateSlotString: String,
    private val selectedTimeSlotString: String
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            timeSlotFragmentState = TimeSlotFragmentState.Loaded(
                isLoading = false,
                dateSlotString = DatesHelper.getDateRequest(selectedDateSlotString).orEmpty(),
                timeSlotString = selectedTimeSlotString
            )
        )
    }
}
