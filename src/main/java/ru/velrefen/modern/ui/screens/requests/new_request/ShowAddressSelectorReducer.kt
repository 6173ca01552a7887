/*
 * Opens the address selector, turning the view model's selected address and cached address list
 * into configuration items at the moment the reducer runs.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.utils.toConfigurationItem

internal class ShowAddressSelectorReducer(
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(addressSelectorState = AddressSelectorState.Visible(
            selectedAddress = model.selectedAddress?.toConfigurationItem(),
            addresses = model.cachedAddressesForService?.map { it.toConfigurationItem() }
        ))
    }
}
