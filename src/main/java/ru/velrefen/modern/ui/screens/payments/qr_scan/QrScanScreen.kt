/*
 * Shows the QR payment start screen: an instruction, a notice after a scan that held no payment,
 * and the scan button. Taps are sent as QrScanScreenAction, and this screen never shows an error
 * dialog.
 */
package ru.velrefen.modern.ui.screens.payments.qr_scan

import androidx.compose.runtime.Composable
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText

@Composable
fun QrScanScreen(state: QrScanScreenState, onAction: (QrScanScreenAction) -> Unit) = PaymentsScaffold(
    title = "Оплата по QR-коду",
    errorDialogState = ErrorDialogState.Gone,
    onHideErrorDialog = {},
    onBack = { onAction(QrScanScreenAction.OnBackClick) },
) {
    SecondaryText("Отсканируйте QR-код с квитанции или счёта, чтобы оплатить его")
    // Set after a scanned text fails to parse as a payment code, and cleared by the next
    // successful scan.
    if (state.isNotPaymentCode) SecondaryText("Этот QR-код не содержит платёжных реквизитов")
    PrimaryButton("Сканировать QR-код") { onAction(QrScanScreenAction.OnScanClick) }
}
