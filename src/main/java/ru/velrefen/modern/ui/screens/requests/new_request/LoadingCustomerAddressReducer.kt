/*
 * Reducer that puts the customer address fragment into its Loading state.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState

internal object LoadingCustomerAddressReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * Whatever the fragment held before, such as a Loaded address list, is replaced, and the other
     * fields are copied unchanged.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            customerAddressFragmentState = CustomerAddressFragmentState.Loading
        )
}
