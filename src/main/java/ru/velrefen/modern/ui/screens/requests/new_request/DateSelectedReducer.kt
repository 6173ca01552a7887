/*
 * Reducer for a chosen date: it fills the time slot section with the formatted date and the view
 * model's cached time slot text, and keeps that section disabled.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState

internal class DateSelectedReducer(
    private val date: String?,
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                timeSlotFragmentState = TimeSlotFragmentState.Loaded(
                    isEnabled = false,
                    value = DatesHelper.getDateRequest(date) ?: "",
                    timeSlotValue = model.getTimeSlotString(model.cachedSelectedTimeSlot)
                )
            )
        }
}
