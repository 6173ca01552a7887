/*
 * Copies the user info cached in the view model into the state, setting the debtor flag and the
 * loaded customer name section.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragmentState

internal class LoadedUserReducer(
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                isDebtor = model.cachedUserInfo?.debtorInfo?.isDebtor ?: false,
                customerNameFragmentState = CustomerNameFragmentState.Loaded(model.cachedUserInfo?.user)
            )
        }
}
