/*
 * Marks the customer address part of the state as loaded, pairing the view model's cached
 * addresses with an address chosen by the caller.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState

class SetSelectedAddressReducer(
    private val viewModel: NewKppCreateRequestViewModel,
    private val selectedAddress: AddressForService
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        // The selected address comes from the constructor, not from the view model, so the view
        // model's own selectedAddress plays no part here.
        state.copy(
            customerAddressFragmentState = CustomerAddressFragmentState.Loaded(
                viewModel.cachedAddressesForService,
                selectedAddress
            )
        )

    }
}
