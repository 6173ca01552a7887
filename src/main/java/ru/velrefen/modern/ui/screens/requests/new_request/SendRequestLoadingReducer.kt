/*
 * Puts the order button into its Loading variant, while the rest of the state, including
 * isLoading, is kept as it is.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState

internal object SendRequestLoadingReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                orderButtonState = OrderButtonState.Loading
            )
        }
}
