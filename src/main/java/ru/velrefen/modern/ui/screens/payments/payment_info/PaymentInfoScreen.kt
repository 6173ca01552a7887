/*
 * Renders an account's payments page inside the shared payments scaffold. From top to bottom it
 * shows an optional header card with the balance, a pay button, an optional tab row, and then
 * either the paged payment history or the tariff list. Payments arrive as LazyPagingItems, while
 * the header, tariffs and error come from PaymentInfoScreenState. The selected tab is the only
 * state kept here, and it survives recreation. Every user action, including a tab change, is
 * reported through onAction as a PaymentInfoScreenEvent.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info

import androidx.compose.foundation.clickable
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.currencySymbol
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * Maps status codes to labels; an unknown status is shown as its raw code and a null status as
 * empty text.
 */
private val paymentStatusNames = mapOf("success" to "Проведён", "processing" to "В обработке", "error" to "Ошибка")

/**
 * An account's payments: the history (each payment can be repeated) and, when switched on, the
 * tariffs its bills are calculated by.
 */
@Composable
fun PaymentInfoScreen(
    payments: LazyPagingItems<Payment>,
    state: PaymentInfoScreenState,
    onAction: (PaymentInfoScreenEvent) -> Unit,
) = PaymentsScaffold(
    title = "Платежи по счёту",
    errorDialogState = state.errorModel?.let { ErrorDialogState.Visible(it.title, it.errorMessage) } ?: ErrorDialogState.Gone,
    onHideErrorDialog = { onAction(PaymentInfoScreenEvent.OnHideErrorDialog) },
    onBack = { onAction(PaymentInfoScreenEvent.OnBackPressed) },
) {
    // The currency code is read from LocalRepository on each recomposition instead of being passed
    // in.
    val symbol = currencySymbol(LocalRepository.getCurrencyCode())
    // rememberSaveable keeps the tab across configuration changes. Index 0 is the history and 1
    // the tariffs, matching the order of the labels below.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    state.sumTitleSubtitle?.let { header ->
        PaymentsCard {
            SecondaryText("${header.sumSubtitle} · ЛС ${header.number}")
            TitleText(stringResource(header.sumTitle.descriptionResId))
            // A null title means nothing is owed: null shows "Долга нет", while "1 200,00" shows
            // "Баланс 1 200,00 ₽".
            TitleText(header.title?.let { "Баланс $it $symbol" } ?: "Долга нет")
        }
    }
    PrimaryButton("Оплатить") { onAction(PaymentInfoScreenEvent.OnPayClicked) }
    // With tariffs switched off no tab row is drawn, so the tab cannot be changed away from its
    // saved value.
    if (state.isTariffsEnabled) TabRow(selectedTabIndex = tab, backgroundColor = ColorVelrefen.basicBgPrimary) {
        listOf("История", "Тарифы").forEachIndexed { index, title ->
            Tab(tab == index, {
                tab = index
                onAction(PaymentInfoScreenEvent.OnTabClicked(index))
            }, text = { Text(title) })
        }
    }
    // The history's pages load as its items are shown.
    if (tab == 0) for (index in 0 until payments.itemCount) payments[index]?.let { payment ->
        PaymentsCard {
            // Matches the stored service type against enum constant names, case-sensitively. An
            // unknown type leaves type null, so the label falls back to the raw text and no repeat
            // link is shown.
            val type = PaymentInfo.Type.entries.find { it.name == payment.serviceType }
            // A null placeholder from the pager is skipped by the let above, so a card appears
            // only for a loaded payment.
            TitleText(money(payment.sum, symbol))
            SecondaryText(
                "${DatesHelper.getFormattedDate(payment.date).orEmpty()} · ${type?.let { stringResource(it.descriptionResId) } ?: payment.serviceType.orEmpty()}" +
                    " · ${paymentStatusNames[payment.status] ?: payment.status.orEmpty()}"
            )
            // Repeated only where the pay screen can take it: not a TICKET (no bill) or an insured payment.
            if (type == PaymentInfo.Type.UTILITIES || type == PaymentInfo.Type.REPAIR) LinkButton("Повторить") {
                // Sends the raw serviceType string rather than the enum, together with the sum
                // already formatted for display.
                onAction(PaymentInfoScreenEvent.OnRepeatClick(payment.serviceType.orEmpty(), StringsHelper.getComposeFormattedPrice(payment.sum)))
            }
        }
    } else state.tariffs.orEmpty().forEach { tariff ->
        PaymentsCard(Modifier.clickable { onAction(PaymentInfoScreenEvent.OnTariffClicked(tariff.id)) }) {
            TitleText(tariff.name.orEmpty())
            // A missing rate is shown as the formatted 0.0, and a missing unit as nothing.
            SecondaryText("${StringsHelper.getComposeFormattedPrice(tariff.rate ?: 0.0)} ${tariff.unit.orEmpty()}")
        }
    }
}
