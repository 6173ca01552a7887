/*
 * Reducer that makes the error dialog visible, copying title and errorMessage from the error
 * model.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

class ShowErrorDialogVisibleAction(
    private val errorModel: ErrorModelNew?
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    /**
     * With a null errorModel both fields become null; only errorDialogState changes, and every
     * other state field is copied as is.
     */
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(
            errorDialogState = ErrorDialogState.Visible(
                title = errorModel?.title,
                text = errorModel?.errorMessage
            ),
        )
}
