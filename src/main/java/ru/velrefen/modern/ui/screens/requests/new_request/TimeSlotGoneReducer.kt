/*
 * Removes the time slot section from the state by setting it to Gone; the other time slot reducers
 * here set it to a Loaded value instead.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState

internal object TimeSlotGoneReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                timeSlotFragmentState = TimeSlotFragmentState.Gone
            )
        }
}
