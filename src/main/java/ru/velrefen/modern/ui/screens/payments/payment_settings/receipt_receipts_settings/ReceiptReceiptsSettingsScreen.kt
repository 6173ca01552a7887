/*
 * Draws the paper receipts screen: a loading card until the mail setting is known, then the
 * account card and a checkbox. The checkbox only reflects the state's value and sends changes as
 * events, so it moves only after the state changes.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings

import androidx.compose.runtime.Composable
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.components.textfields.CheckBoxTextFieldReversed
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText

@Composable
fun ReceiptReceiptsSettingsScreen(
    state: ReceiptReceiptsSettingsScreenState,
    onEvent: (ReceiptReceiptsSettingsScreenEvent) -> Unit,
) = PaymentsScaffold(
    title = "Бумажные квитанции",
    errorDialogState = state.errorDialogState,
    onHideErrorDialog = { onEvent(ReceiptReceiptsSettingsScreenEvent.OnHideErrorDialog) },
    onBack = { onEvent(ReceiptReceiptsSettingsScreenEvent.OnBackPressed) },
) {
    // A null setting means it is not known yet, and the early return leaves out both the account
    // card and the checkbox.
    val isOn = state.receiveReceiptByMail ?: return@PaymentsScaffold CardLoading()
    PaymentsCard {
        TitleText("Лицевой счёт ${state.accountNumber}")
        SecondaryText(state.address)
        // The recipient line is omitted while the name is empty, for example before the user info
        // arrives.
        if (state.recipient.isNotEmpty()) SecondaryText("Получатель: ${state.recipient}")
    }
    CheckBoxTextFieldReversed(
        text = "Получать бумажную квитанцию по почте",
        isSelected = isOn,
        onCheckedChange = { onEvent(ReceiptReceiptsSettingsScreenEvent.OnReceiveByMailChanged(it)) },
    )
}
