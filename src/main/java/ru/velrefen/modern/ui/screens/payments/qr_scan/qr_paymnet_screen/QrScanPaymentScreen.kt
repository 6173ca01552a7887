/*
 * Draws the QR payment screen from its state: the payee card, the purpose and sum card, the pay
 * button and, once the payment is done, a success dialog. Taps are sent as
 * QrScanPaymentScreenAction.
 */
package ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import ru.velrefen.data.LocalRepository
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.currencySymbol
import ru.velrefen.modern.ui.screens.payments.components.money

/** The payee and the payment read from the QR code, and the pay button. */
@Composable
fun QrScanPaymentScreen(state: QrScanPaymentScreenState, onAction: (QrScanPaymentScreenAction) -> Unit) = PaymentsScaffold(
    title = "Оплата по QR-коду",
    errorDialogState = state.errorDialogState,
    onHideErrorDialog = { onAction(QrScanPaymentScreenAction.OnHideErrorDialog) },
    onBack = { onAction(QrScanPaymentScreenAction.OnBackClick) },
) {
    // The view model stores qrData only for a parsed and complete code, so null covers both a
    // non-payment code and a missing payee.
    val qrData = state.qrData ?: return@PaymentsScaffold SecondaryText("В QR-коде нет реквизитов получателя")
    PaymentsCard {
        SecondaryText("Получатель")
        TitleText(qrData.name.orEmpty())
        qrData.payeeInn?.let { SecondaryText("ИНН $it") }
        // Missing parts print as empty text rather than hiding the line.
        SecondaryText("Счёт ${qrData.personalAcc.orEmpty()} · ${qrData.bankName.orEmpty()}, БИК ${qrData.bic.orEmpty()}")
    }
    PaymentsCard {
        SecondaryText("Назначение")
        TitleText(qrData.purpose.orEmpty())
        qrData.payerAccount?.let { SecondaryText("Лицевой счёт $it") }
        // sum is already in roubles, so a code with Sum=150000 passes 1500.0, shown with the
        // symbol of the stored currency code.
        TitleText(money(qrData.sum, currencySymbol(LocalRepository.getCurrencyCode())))
    }
    // Paying stays disabled until the code has a non-blank purpose; the view model sends codes
    // without one to the name screen first.
    PrimaryButton("Оплатить", enabled = qrData.purpose != null) { onAction(QrScanPaymentScreenAction.OnPayClick) }
    // Both ways out of the success dialog send the back action, so it closes only by leaving the
    // screen.
    if (state.isPaid) AlertDialog(
        onDismissRequest = { onAction(QrScanPaymentScreenAction.OnBackClick) },
        text = { Text("Оплата прошла успешно") },
        confirmButton = { TextButton({ onAction(QrScanPaymentScreenAction.OnBackClick) }) { Text("Готово") } },
    )
}
