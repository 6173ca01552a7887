/*
 * Renders a bill's card screen from InvoicePayCardScreenState and holds no state of its own,
 * reporting each user action through onAction as an InvoicePayCardScreenEvent. The scaffold's
 * error dialog is derived from state.errorModel. A loading card stands in until invoiceInfo
 * arrives. After that, two cards show the bill's header and its service lines with the sum,
 * followed by the optional receipt and pay buttons.
 */
package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen

import androidx.compose.runtime.Composable
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.currencySymbol
import ru.velrefen.modern.ui.screens.payments.components.services_tab.invoiceStatusNames
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.components.InvoiceServiceDescription

/** A service bill: its lines, sum and status, its receipt and the pay button while unpaid. */
@Composable
fun InvoicePayCardScreen(
    state: InvoicePayCardScreenState,
    currencyCode: String,
    onAction: (InvoicePayCardScreenEvent) -> Unit,
) {
    val symbol = currencySymbol(currencyCode)
    val error = state.errorModel
    PaymentsScaffold(
        title = "Счёт",
        errorDialogState = if (error == null) ErrorDialogState.Gone else ErrorDialogState.Visible(error.title, error.errorMessage),
        onHideErrorDialog = { onAction(InvoicePayCardScreenEvent.OnHideErrorDialog) },
        onBack = { onAction(InvoicePayCardScreenEvent.OnBackPressed) },
    ) {
        // Returning early from the scaffold's content lambda shows only the loading card while
        // invoiceInfo is null, so nothing below ever reads a missing bill.
        val info = state.invoiceInfo ?: return@PaymentsScaffold CardLoading()
        PaymentsCard {
            TitleText(info.title.orEmpty())
            SecondaryText(info.subtitle)
            // A status with no name in invoiceStatusNames is shown as its raw code, and a null
            // status as empty text, e.g. bill "12" with a null status reads "Счёт № 12 · ".
            SecondaryText("Счёт № ${info.billNumber} · ${invoiceStatusNames[info.status] ?: info.status.orEmpty()}")
            if (info.date.isNotEmpty()) SecondaryText("Заявка от ${info.date}")
            SecondaryText(info.place)
        }
        PaymentsCard {
            info.services.forEach { InvoiceServiceDescription(it, symbol) }
            TitleText("К оплате: ${info.sumToPay} $symbol")
        }
        if (info.hasReceipts) LinkButton("Чек") { onAction(InvoicePayCardScreenEvent.OnReceiptClick) }
        // Only the exact status "paid" hides the pay button; a null status or any other code,
        // including unknown ones, keeps it shown.
        if (info.status != "paid") PrimaryButton("Оплатить") { onAction(InvoicePayCardScreenEvent.OnPayClick) }
    }
}
