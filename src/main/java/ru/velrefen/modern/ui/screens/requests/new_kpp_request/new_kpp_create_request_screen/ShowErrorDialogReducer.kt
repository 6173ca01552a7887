/*
 * Shows the error dialog, using the title and message of an error model given at construction.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

class ShowErrorDialogReducer(
    private val errorModel: ErrorModelNew?
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>): NewKppCreateRequestState {
        // A null model still makes the dialog visible, and then both the title and the message are
        // passed as null.
        return reduce.state.copy(
            errorDialogState = ErrorDialogState.Visible(
                errorModel?.title,
                errorModel?.errorMessage
            )
        )
    }
}
