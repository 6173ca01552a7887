/*
 * Formats the request model's when date with DatesHelper and stores the text as the state's
 * whenDate.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.helpers.DatesHelper

class SetWhenDateReducer(
    private val viewModel: NewKppCreateRequestViewModel
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        // The model is read when invoke runs, so the date must be set on it before this reducer is
        // dispatched.
        state.copy(
            whenDate = DatesHelper.getFormattedDate(viewModel.newKppRequestModel.whenDate)
        )

    }
}
