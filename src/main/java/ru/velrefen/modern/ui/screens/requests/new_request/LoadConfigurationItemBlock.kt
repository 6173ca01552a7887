/*
 * Suspend block for an Orbit intent that marks the customer address fragment as Loaded, using the
 * address list and selected address that the view model holds.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState

internal class LoadConfigurationItemBlock(private val viewModel: NewRequestViewModel) : suspend (SimpleSyntax<NewRequestState, NewRequestSideEffect>) -> Unit {
    override suspend fun invoke(simpleSyntax: SimpleSyntax<NewRequestState, NewRequestSideEffect>) {
        // The view model's fields are read inside reduce, at run time and not at construction, so
        // they must be set before this block runs. Any other field of the state is copied
        // unchanged.
        simpleSyntax.reduce {
            state.copy(
                customerAddressFragmentState = CustomerAddressFragmentState.Loaded(
                    addresses = viewModel.cachedAddressesForService,
                    initialAddress = viewModel.selectedAddress
                )
            )
        }
    }
}
