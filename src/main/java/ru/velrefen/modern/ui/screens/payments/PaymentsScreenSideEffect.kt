/*
 * One-off actions, such as navigation, logout and PIN prompts, that the payments screen asks its
 * host to perform.
 */
package ru.velrefen.modern.ui.screens.payments

sealed class PaymentsScreenSideEffect {
    class NavigateToServicesScreenSideEffect(val configurationItemId: Long) : PaymentsScreenSideEffect()
    data object OpenSystemServiceInfoScreenSideEffect : PaymentsScreenSideEffect()
    /**
     * Takes fileUrl before fileName, the reverse of OnServiceReceiptReceiptButtonClick, so
     * positional construction must swap the two arguments.
     */
    data class OpenPdfViewerScreenSideEffect(val fileUrl: String, val fileName: String) : PaymentsScreenSideEffect()
    data object Logout: PaymentsScreenSideEffect()
    data object RequestPinCodeSideEffect : PaymentsScreenSideEffect()
    data object DestroyPinCodeSideEffect : PaymentsScreenSideEffect()
}
