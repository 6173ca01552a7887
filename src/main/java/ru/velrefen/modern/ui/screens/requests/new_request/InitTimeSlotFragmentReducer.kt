package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState

/**
 * Initialising puts the time slot fragment in Gone, leaving timeSlotSelectorState and other fields
 * untouched.
 */
internal object InitTimeSlotFragmentReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            timeSlotFragmentState = TimeSlotFragmentState.Gone
        )
}
