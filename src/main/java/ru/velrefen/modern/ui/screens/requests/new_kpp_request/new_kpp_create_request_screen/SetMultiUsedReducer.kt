package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext

class SetMultiUsedReducer(
    private val viewModel: NewKppCreateRequestViewModel
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        // Copies isMultiUsed from the request model into the state; every other state field stays
        // unchanged.
        state.copy(
            isMultiUsed = viewModel.newKppRequestModel.isMultiUsed
        )

    }
}
