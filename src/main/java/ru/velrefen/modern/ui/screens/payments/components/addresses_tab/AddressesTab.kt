/*
 * Draws the utilities tab as one scrolling list from three states passed in, and reports every tap
 * through onEvent as a PaymentsScreenEvent. The tab keeps no state of its own. A summary card
 * appears only when the summary has loaded with at least one debt. The address chips always
 * follow. Last comes a placeholder, an empty card with a request button, or one card per address
 * listing its accounts with their balances and buttons.
 */
package ru.velrefen.modern.ui.screens.payments.components.addresses_tab

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenEvent
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsRow
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState

/**
 * Names of the account types. A type missing from this map shows an empty name before the account
 * number.
 */
private val accountTypeNames = mapOf(
    PaymentInfo.Type.UTILITIES to "Коммунальные услуги",
    PaymentInfo.Type.REPAIR to "Капитальный ремонт",
)

/**
 * The utilities tab: the summary of all debts with bulk pay, the address chips and, per address,
 * its accounts with their balances and actions.
 */
@Composable
fun AddressesTab(
    debtsFragmentState: DebtsFragmentState,
    summaryFragmentState: SummaryPaymentsState,
    filterChipsState: FilterChipsState,
    currencySymbol: String,
    onEvent: (PaymentsScreenEvent) -> Unit,
) {
    // 16 dp padding on every side and 12 dp between items.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        (summaryFragmentState as? SummaryPaymentsState.Loaded)?.debtsList?.takeIf { it.isNotEmpty() }?.let { debts ->
            item {
                PaymentsCard {
                    TitleText("К оплате")
                    // A debt with no title or sum shows an empty title and 0. Its pay button still
                    // sends the whole debt.
                    debts.forEach { debt ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            SecondaryText("${debt.title.orEmpty()}: ${money(debt.sum ?: 0.0, currencySymbol)}", Modifier.weight(1f))
                            LinkButton("Оплатить") { onEvent(PaymentsScreenEvent.OnBulkPayButtonClick(debt)) }
                        }
                    }
                    // Only changes of type update_tariff_plan that have a date count, and distinct
                    // drops repeated dates, so two debts changing tariff on the same date give a
                    // single line.
                    debts.flatMap { it.changes.orEmpty() }.filter { it.type == "update_tariff_plan" }.mapNotNull { it.date }.distinct()
                        .forEach { SecondaryText("Изменение тарифа с ${DatesHelper.getFormattedDate(it).orEmpty()}") }
                }
            }
        }
        // The chips row is always an item but draws nothing unless its state has loaded. A tap
        // reports the chip's index.
        item { FilterChipsRow(filterChipsState) { onEvent(PaymentsScreenEvent.OnUtilitiesFilterChipClick(it)) } }
        when (debtsFragmentState) {
            // While loading, the tab shows one placeholder card.
            DebtsFragmentState.Loading -> item { CardLoading() }
            is DebtsFragmentState.Empty -> item {
                PaymentsCard {
                    Image(painterResource(debtsFragmentState.iconResId), null, Modifier.size(48.dp))
                    TitleText(debtsFragmentState.title.asString())
                    SecondaryText(debtsFragmentState.text.asString())
                    // The button always sends the verification request, whichever icon and texts
                    // the empty state carries.
                    PrimaryButton("Отправить заявку") { onEvent(PaymentsScreenEvent.OnSendVerificationRequestButtonClicked) }
                }
            }
            is DebtsFragmentState.Loaded -> items(debtsFragmentState.debtsList.flatMap { it.entries }) { (item, accounts) ->
                PaymentsCard {
                    // Each map in debtsList may hold several addresses, and flatMap turns every
                    // address entry into its own card; two maps with 2 and 1 addresses give 3
                    // cards. A missing short location leaves the title empty.
                    TitleText(item.address?.shortLocation.orEmpty())
                    // One block per account type, in the map's order, each with its own buttons.
                    accounts.forEach { (type, account) ->
                        val balance = account.paymentInfo.balanceDouble
                        SecondaryText("${accountTypeNames[type].orEmpty()} · ЛС ${account.number}")
                        // A negative balance is a debt shown as a positive amount: −1500.0 reads
                        // as a debt of 1500 formatted by money. Zero or more shows no debt.
                        TitleText(if (balance < 0) "Долг ${money(-balance, currencySymbol)}" else "Долга нет")
                        if (account.isAutoPaymentOn) SecondaryText("Автоплатёж включён")
                        FlowRow {
                            // Pay sends the raw balance, still negative for a debt, together with
                            // the account type and the address.
                            LinkButton("Оплатить") { onEvent(PaymentsScreenEvent.OnPayClick(type, item, balance)) }
                            // History, receipts and settings each send the address and the
                            // account's payment info, though the receipts event takes them in the
                            // opposite order.
                            LinkButton("История") { onEvent(PaymentsScreenEvent.OnInfoButtonClick(item, account.paymentInfo)) }
                            LinkButton("Квитанции") { onEvent(PaymentsScreenEvent.OnReceiptsButtonClick(account.paymentInfo, item)) }
                            LinkButton("Настройки") { onEvent(PaymentsScreenEvent.OnSettingsButtonClick(item, account.paymentInfo)) }
                        }
                    }
                }
            }
        }
    }
}
