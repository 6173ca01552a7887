/*
 * Draws the receipts list from a ReceiptsScreenState and reports every tap to the caller as a
 * ReceiptsScreenAction through onAction. It keeps no state of its own. The address line comes
 * first. Below it is a loading card while the receipts are null, or one card per receipt once they
 * arrive.
 */
package ru.velrefen.modern.ui.screens.payments.receipts

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.data.LocalRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.currencySymbol
import ru.velrefen.modern.ui.screens.payments.components.money

/** The account's receipts, newest first; a tap opens the receipt's PDF. */
@Composable
fun ReceiptsScreen(
    state: ReceiptsScreenState,
    onAction: (ReceiptsScreenAction) -> Unit,
) {
    // The currency code is read once per composition, and the resulting symbol is shared by every
    // card below.
    val symbol = currencySymbol(LocalRepository.getCurrencyCode())
    PaymentsScaffold(
        title = "Квитанции",
        errorDialogState = state.errorModel?.let { ErrorDialogState.Visible(it.title, it.errorMessage) } ?: ErrorDialogState.Gone,
        onHideErrorDialog = { onAction(ReceiptsScreenAction.OnHideErrorDialog) },
        onBack = { onAction(ReceiptsScreenAction.OnBackClick) },
    ) {
        SecondaryText(state.address)
        // A null list means the receipts are still loading. The loading card is returned from the
        // scaffold's content, so nothing below it is drawn, while the address above stays visible.
        val receipts = state.receipts ?: return@PaymentsScaffold CardLoading()
        // An empty list shows this note instead, and the loop below draws no cards.
        if (receipts.isEmpty()) SecondaryText("Квитанций пока нет")
        receipts.forEach { receipt ->
            PaymentsCard(Modifier.clickable { onAction(ReceiptsScreenAction.OnReceiptClick(receipt)) }) {
                TitleText(receipt.name.orEmpty())
                // Missing names show as empty titles, and each sum is formatted with the one
                // symbol computed above.
                SecondaryText("Начислено ${money(receipt.sum, symbol)}")
            }
        }
    }
}
