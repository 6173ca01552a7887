/*
 * Dismisses the request success dialog by replacing its state with Gone.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState

internal object HideSuccessDialogReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * The request id and texts held in the Visible state are discarded, and nothing else in the
     * state changes.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            requestSuccessDialogState = RequestSuccessDialogState.Gone
        )
}
