/*
 * Sets the order button to Loading and nothing else, the same change SendRequestLoadingReducer
 * makes, as a stateless object usable in any reduce call.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState

internal object ServiceLoadingReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                orderButtonState = OrderButtonState.Loading
            )
        }
}
