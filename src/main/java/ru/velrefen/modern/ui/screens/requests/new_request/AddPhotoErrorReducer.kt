/*
 * Reducer that produces a state whose error dialog is visible with the stored errorText.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

internal class AddPhotoErrorReducer(private val errorText: String) : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * A message already on screen is replaced by this one, and the remaining fields are copied
     * unchanged.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            errorDialogState = ErrorDialogState.Visible(message = errorText)
        )
}
