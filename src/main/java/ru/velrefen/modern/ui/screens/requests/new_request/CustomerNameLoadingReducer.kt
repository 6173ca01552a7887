/*
 * Puts the customer name section of the new request state into its loading variant, as a single
 * stateless reducer object.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragmentState

internal object CustomerNameLoadingReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            // Only this field changes; isDebtor and the other sections are carried over unchanged
            // by copy.
            state.copy(
                customerNameFragmentState = CustomerNameFragmentState.Loading
            )
        }
}
