package ru.velrefen.modern.ui.screens.payments.payment_info

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import ru.velrefen.R
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.currencySymbol
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.theme.ColorVelrefen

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
) {
    val symbol = currencySymbol(LocalRepository.getCurrencyCode())
    var tab by rememberSaveable { mutableIntStateOf(0) }
    val error = state.errorModel
    ScaffoldBase(
        topBar = {
            AppTopBar(title = "Платежи по счёту", type = AppTopBarType.REGULAR_BAR,
                onBackNew = { onAction(PaymentInfoScreenEvent.OnBackPressed) }, leftIconResId = R.drawable.ic_back)
        },
        bottomBarContent = { PrimaryButton("Оплатить", Modifier.padding(16.dp)) { onAction(PaymentInfoScreenEvent.OnPayClicked) } },
        errorDialogState = if (error == null) ErrorDialogState.Gone else ErrorDialogState.Visible(error.title, error.errorMessage),
        onErrorDialogDismiss = { onAction(PaymentInfoScreenEvent.OnHideErrorDialog) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            if (state.isTariffsEnabled) {
                TabRow(selectedTabIndex = tab, backgroundColor = ColorVelrefen.basicBgForeground) {
                    listOf("История", "Тарифы").forEachIndexed { index, title ->
                        Tab(selected = tab == index, onClick = {
                            tab = index
                            onAction(PaymentInfoScreenEvent.OnTabClicked(index))
                        }, text = { Text(title) })
                    }
                }
            }
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                state.sumTitleSubtitle?.let { header ->
                    item {
                        PaymentsCard {
                            SecondaryText("${header.sumSubtitle} · ЛС ${header.number}")
                            TitleText(stringResourceOf(header.sumTitle))
                            TitleText(header.title?.let { "Баланс $it $symbol" } ?: "Долга нет")
                        }
                    }
                }
                if (tab == 0) {
                    items(payments.itemCount) { index ->
                        payments[index]?.let { PaymentCard(it, symbol, onAction) }
                    }
                } else {
                    items(state.tariffs.orEmpty().size) { index ->
                        val tariff = state.tariffs.orEmpty()[index]
                        PaymentsCard(Modifier.clickable { onAction(PaymentInfoScreenEvent.OnTariffClicked(tariff.id)) }) {
                            TitleText(tariff.name.orEmpty())
                            SecondaryText("${StringsHelper.getComposeFormattedPrice(tariff.rate ?: 0.0)} ${tariff.unit.orEmpty()}")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun stringResourceOf(type: PaymentInfo.Type) = androidx.compose.ui.res.stringResource(type.descriptionResId)

@Composable
private fun PaymentCard(payment: Payment, symbol: String, onAction: (PaymentInfoScreenEvent) -> Unit) = PaymentsCard {
    val type = PaymentInfo.Type.entries.find { it.name == payment.serviceType }
    TitleText(money(payment.sum, symbol))
    SecondaryText(
        "${DatesHelper.getFormattedDate(payment.date).orEmpty()} · ${type?.let { stringResourceOf(it) } ?: payment.serviceType.orEmpty()}" +
            " · ${paymentStatusNames[payment.status] ?: payment.status.orEmpty()}"
    )
    LinkButton("Повторить") {
        onAction(PaymentInfoScreenEvent.OnRepeatClick(payment.serviceType.orEmpty(), StringsHelper.getComposeFormattedPrice(payment.sum)))
    }
}
