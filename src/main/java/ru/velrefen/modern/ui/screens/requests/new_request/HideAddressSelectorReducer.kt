/*
 * Singleton reducer that hides the address selector by setting its state to Gone.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState

internal object HideAddressSelectorReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * It holds no data, so one shared instance serves every call, and the other fields are copied
     * as they are.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            addressSelectorState = AddressSelectorState.Gone
        )
}
