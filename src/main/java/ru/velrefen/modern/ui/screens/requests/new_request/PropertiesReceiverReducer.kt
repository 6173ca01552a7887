/*
 * Shows or hides the receiver section according to the received Properties.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.domain.models.Properties
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.receiver_fragment.ReceiverFragmentState

internal class PropertiesReceiverReducer(
    private val properties: Properties
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                receiverFragmentState = if (properties.isContactPersonActive) {
                    ReceiverFragmentState.Visible(false)
                } else {
                    ReceiverFragmentState.Gone
                }
            )
        }
}
