/*
 * Marks the customer name section of the new request state as failed, as a single stateless
 * reducer object.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragmentState

internal object CustomerNameErrorReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            // copy replaces only this one field, so the other sections keep their current state.
            state.copy(
                customerNameFragmentState = CustomerNameFragmentState.Error
            )
        }
}
