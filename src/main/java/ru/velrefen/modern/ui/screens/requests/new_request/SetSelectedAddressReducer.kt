/*
 * Produces the next screen state in which the customer address section is loaded, pairing the
 * given address with the address list cached on the view model.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState

internal class SetSelectedAddressReducer(
    private val model: NewRequestViewModel,
    private val selectedAddress: AddressForService
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        // copy keeps every other field of the current state, and the address list is read from the
        // model when the reducer runs, not when it is built.
        return reduce.state.copy(
            customerAddressFragmentState = CustomerAddressFragmentState.Loaded(
                availableAddresses = model.cachedAddressesForService,
                selectedAddress = selectedAddress
            )
        )
    }
}
