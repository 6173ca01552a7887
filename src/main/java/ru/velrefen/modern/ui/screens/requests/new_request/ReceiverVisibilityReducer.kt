/*
 * Sets the receiver section to Visible carrying newValue, whatever its previous variant was, so a
 * section left Gone by PropertiesReceiverReducer becomes visible again.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.receiver_fragment.ReceiverFragmentState

internal class ReceiverVisibilityReducer(
    private val newValue: Boolean
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                receiverFragmentState = ReceiverFragmentState.Visible(newValue)
            )
        }
}
