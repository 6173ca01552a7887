/*
 * Closes the payments screen's error dialog by returning a copy of the current state.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

private object HideErrorDialogReducer : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState {
        // copy keeps every other field, such as servicesTabState, unchanged.
        return context.state.copy(
            errorDialogState = ErrorDialogState.Gone,
        )
    }
}
