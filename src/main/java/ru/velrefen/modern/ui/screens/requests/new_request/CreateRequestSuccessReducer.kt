/*
 * Reducer that shows the request success dialog for the given request id, with texts read from the
 * application context.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState

internal class CreateRequestSuccessReducer(private val requestId: Long) : (SimpleContext<NewRequestState>) -> NewRequestState {
    /**
     * Both strings are resolved through App.context each time the reducer runs, and the id serves
     * as the format argument of request_created_text while also being kept in the dialog state, so
     * an id of 42 appears in both places.
     */
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            requestSuccessDialogState = RequestSuccessDialogState.Visible(
                requestId = requestId,
                message = App.context.getString(R.string.request_created_text, requestId),
                requestButtonText = App.context.getString(R.string.request_created_request_button)
            )
        )
}
