/*
 * Draws the services tab as a scrolling list: the filter chips, then a placeholder, an empty card
 * that leads to the services section, or one card per bill read from a paging source. The same
 * chip row also serves the addresses tab. Taps go out through onEvent, and the only state kept
 * here is each bill's receipt expansion. When paging ends with no bills while the tab state is
 * still loaded, the tab reports the list as empty so the caller can switch the state.
 */
package ru.velrefen.modern.ui.screens.payments.components.services_tab

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.ui.components.badges.BadgeCounter
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenEvent
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.theme.ColorVelrefen

/** Names of the bills' statuses. */
val invoiceStatusNames = mapOf(
    "not_paid" to "Не оплачен", "paying" to "Оплачивается", "part_paid" to "Оплачен частично",
    "processed" to "В обработке", "error" to "Ошибка оплаты", "paid" to "Оплачен",
)

/** The chips of [state]; a click reports the chip's position. */
@Composable
fun FilterChipsRow(state: FilterChipsState, onClick: (Int) -> Unit) {
    // Any state other than loaded returns before drawing anything. Reading value subscribes the
    // row to the state, so assigning a new list redraws it.
    val chips = (state as? FilterChipsState.Loaded)?.chipsList?.value ?: return
    Row(
        Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The index passed to onClick is the chip's position in the current list, so the third
        // chip reports 2. background comes before clickable and padding, so the rounded shape and
        // the tap area both cover the padding.
        chips.forEachIndexed { index, chip ->
            Row(
                Modifier
                    .background(
                        if (chip.isSelected) ColorVelrefen.basicBgAccent else ColorVelrefen.basicBgForeground,
                        RoundedCornerShape(16.dp)
                    )
                    .clickable { onClick(index) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A selected chip uses the accent background with on-accent text, and the others
                // use the foreground and primary colours.
                Text(
                    chip.text.asString(),
                    color = if (chip.isSelected) ColorVelrefen.basicOnBgOnAccent else ColorVelrefen.basicOnBgPrimary,
                )
                // A badge is placed for every chip; what a zero count shows is left to
                // BadgeCounter.
                BadgeCounter(count = chip.badge)
            }
        }
    }
}

/** The service bills with their filter chips; an empty list leads to the services section. */
@Composable
fun ServicesTab(
    servicesList: LazyPagingItems<Invoice>,
    serviceFilterChipsState: FilterChipsState,
    servicesTabState: ServicesTabState,
    currencySymbol: String,
    onEvent: (PaymentsScreenEvent) -> Unit,
) {
    // loadState is read during composition, so every paging update recomposes the tab and
    // recomputes the empty flag. During the first load refresh is Loading, so an empty list is not
    // reported early.
    val loadState = servicesList.loadState
    // A first page that came back empty and ends the list makes the tab empty.
    val isListEmpty = loadState.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached &&
        servicesList.itemCount == 0
    // Keyed on both values, the effect reruns when either changes. It fires only while the list is
    // empty and the state is still loaded, so once the caller moves to Empty it stays quiet.
    LaunchedEffect(isListEmpty, servicesTabState) {
        if (isListEmpty && servicesTabState == ServicesTabState.Loaded) onEvent(PaymentsScreenEvent.OnServicesListEmpty)
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Service chips report their index through a separate event from the utilities chips.
        item { FilterChipsRow(serviceFilterChipsState) { onEvent(PaymentsScreenEvent.OnServicesFilterChipClick(it)) } }
        when (servicesTabState) {
            ServicesTabState.Loading -> item { CardLoading() }
            // The empty card offers a way to the services, where bills come from.
            ServicesTabState.Empty -> item {
                PaymentsCard {
                    TitleText("Счетов нет")
                    SecondaryText("Здесь появятся счета за заказанные услуги")
                    PrimaryButton("К услугам") { onEvent(PaymentsScreenEvent.OnToServicesButtonClick) }
                }
            }
            // Items are fetched by index, and reading servicesList[index] also tells the pager
            // which item is in view, so nearing the end loads the next page. A null placeholder
            // draws nothing.
            ServicesTabState.Loaded -> items(servicesList.itemCount) { index ->
                servicesList[index]?.let { InvoiceCard(it, currencySymbol, onEvent) }
            }
        }
    }
}

@Composable
private fun InvoiceCard(invoice: Invoice, currencySymbol: String, onEvent: (PaymentsScreenEvent) -> Unit) {
    // The expansion flag is saved per bill id, so it survives recreation and stays with its bill
    // when the list shifts. A new id starts collapsed.
    var isReceiptsExpanded by rememberSaveable(invoice.id) { mutableStateOf(false) }
    // A tap anywhere on the card opens the bill's receipts event with null as its second argument.
    PaymentsCard(Modifier.clickable { onEvent(PaymentsScreenEvent.OnServiceReceiptsCardClick(invoice, null)) }) {
        TitleText(invoice.title.orEmpty())
        // An unknown status code shows the raw code, and a null status shows nothing after the
        // dot.
        SecondaryText("Счёт № ${invoice.billNumber.orEmpty()} · ${invoiceStatusNames[invoice.status] ?: invoice.status.orEmpty()}")
        TitleText(money(invoice.sum, currencySymbol))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Any status other than paid, a null one included, gets a pay button.
            if (invoice.status != "paid") {
                LinkButton("Оплатить") { onEvent(PaymentsScreenEvent.OnServiceReceiptPayButtonClick(invoice, null)) }
            }
            // The toggle appears only with at least one receipt, and its label carries the count,
            // so 3 receipts give "Чеки (3)".
            if (!invoice.receipts.isNullOrEmpty()) {
                LinkButton(if (isReceiptsExpanded) "Скрыть чеки" else "Чеки (${invoice.receipts.size})") {
                    isReceiptsExpanded = !isReceiptsExpanded
                }
            }
        }
        // Each receipt becomes a link that sends its name and URL, with empty strings where they
        // are null.
        if (isReceiptsExpanded) invoice.receipts?.forEach { receipt ->
            LinkButton(receipt.name.orEmpty()) {
                onEvent(PaymentsScreenEvent.OnServiceReceiptReceiptButtonClick(fileName = receipt.name.orEmpty(), fileUrl = receipt.url.orEmpty()))
            }
        }
    }
}
