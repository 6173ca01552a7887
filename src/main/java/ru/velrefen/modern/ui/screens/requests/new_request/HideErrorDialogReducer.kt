/*
 * Reducer that dismisses the error dialog by setting it to Gone and copying the remaining fields.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

internal object HideErrorDialogReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * The message held by a Visible value is dropped along with it.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            errorDialogState = ErrorDialogState.Gone
        )
}
