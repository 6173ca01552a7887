/*
 * Reducer that makes the error dialog visible with the text given at construction.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

internal class AddDocumentErrorReducer(private val errorText: String) : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * Only errorDialogState changes, so a dialog already showing gets the new message; every other
     * field is copied from the current state.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            errorDialogState = ErrorDialogState.Visible(message = errorText)
        )
}
