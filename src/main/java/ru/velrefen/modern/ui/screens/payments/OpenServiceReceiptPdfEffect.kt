/*
 * Turns a receipt-button click into a one-off side effect that opens the PDF viewer with the
 * receipt's URL and file name.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

class OpenServiceReceiptPdfEffect(
    private val event: PaymentsScreenEvent,
) : suspend (SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) -> Unit {
    /**
     * The cast throws ClassCastException for any other event type; after it, event.fileName
     * compiles through smart cast.
     */
    override suspend fun invoke(syntax: SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) = syntax.postSideEffect(
        PaymentsScreenSideEffect.OpenPdfViewerScreenSideEffect(
            fileUrl = (event as PaymentsScreenEvent.OnServiceReceiptReceiptButtonClick).fileUrl,
            fileName = event.fileName,
        )
    )
}
