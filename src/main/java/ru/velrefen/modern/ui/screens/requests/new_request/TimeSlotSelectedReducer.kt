/*
 * Reducer for a chosen time slot: it fills the time slot section with that slot's text and the
 * date from the view model's cached selection, keeping the section disabled.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState

internal class TimeSlotSelectedReducer(
    private val model: NewRequestViewModel,
    private val timeSlot: String
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                timeSlotFragmentState = TimeSlotFragmentState.Loaded(
                    isEnabled = false,
                    value = DatesHelper.getDateRequest(model.cachedSelectedDatesTimeSlot?.date) ?: "",
                    timeSlotValue = timeSlot
                )
            )
        }
}
