package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.service_info.components.TimeSlotSelectorState

/**
 * Hides the time slot selector only; timeSlotFragmentState is a separate field and stays as is.
 */
internal object HideTimeSlotSelectorReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            timeSlotSelectorState = TimeSlotSelectorState.Gone
        )
}
