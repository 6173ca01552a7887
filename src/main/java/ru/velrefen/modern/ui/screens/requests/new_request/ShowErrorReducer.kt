/*
 * Shows the error dialog, passing only a message, and turns a null message into an empty string.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

internal class ShowErrorReducer(
    private val message: String?
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            errorDialogState = ErrorDialogState.Visible(message = message.orEmpty())
        )
    }
}
