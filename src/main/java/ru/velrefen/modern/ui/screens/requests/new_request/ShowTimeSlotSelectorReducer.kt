/*
 * Opens the time slot selector with the view model's cached slot strings and marks one string as
 * selected.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.service_info.components.TimeSlotSelectorState

internal class ShowTimeSlotSelectorReducer(
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            timeSlotSelectorState = TimeSlotSelectorState.VisibleItems(
                items = model.cachedTimeSlotStringsList,
                selectedItem = model.getTimeSlotString(model.cachedSelectedTimeSlot)
            )
        )
    }
}
