package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.utils.toConfigurationItem

class ShowAddressSelectorReducer(
    private val viewModel: NewKppCreateRequestViewModel
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>): NewKppCreateRequestState {
        // Either value may be null, meaning no selected address or no cached addresses, and both
        // pass to the selector as they are.
        // Every call makes the selector visible, replacing any earlier selector state.
        return reduce.state.copy(addressSelectorState = AddressSelectorState.Visible(
            viewModel.selectedAddress?.toConfigurationItem(),
            viewModel.cachedAddressesForService?.map { it.toConfigurationItem() }
        ))
    }
}
