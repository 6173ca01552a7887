/*
 * Copies the view model's current dynamic field list into the state when the reducer runs, and
 * leaves every other field as it is.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext

class SetDynamicFieldReducer(
    private val viewModel: NewKppCreateRequestViewModel
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        state.copy(
            dynamicFieldsList = viewModel.dynamicFieldList
        )

    }
}
