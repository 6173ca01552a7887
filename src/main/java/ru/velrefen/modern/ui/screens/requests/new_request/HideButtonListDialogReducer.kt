/*
 * Closes the button list dialog by returning a copy of the state with buttonListDialogState set to
 * Gone.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState

internal object HideButtonListDialogReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * Calling it when the dialog is already Gone yields an equal state.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            buttonListDialogState = ButtonListDialogState.Gone
        )
}
