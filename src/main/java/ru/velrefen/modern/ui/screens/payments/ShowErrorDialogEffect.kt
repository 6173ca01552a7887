/*
 * Suspend effect that shows the error dialog by reducing with ShowErrorDialogVisibleAction.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import ru.velrefen.data.ErrorModelNew

/**
 * errorModel may be null; the dialog is still made visible, only with null title and text.
 */
class ShowErrorDialogEffect(
    private val errorModel: ErrorModelNew?
) : suspend (SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) = syntax.reduce(
        ShowErrorDialogVisibleAction(
            errorModel = errorModel
        )
    )
}
