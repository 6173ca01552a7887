package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ru.velrefen.domain.models.BillService
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.theme.VelrefenTheme

/** One line of a bill: its name, quantity times price, and sum. */
@Composable
fun InvoiceServiceDescription(service: BillService, currencySymbol: String) = Column {
    TitleText(service.name.orEmpty())
    SecondaryText(
        "${StringsHelper.getFormattedPriceNew(service.quantity ?: 0.0, "0.##")} × " +
            "${money(service.price ?: 0.0, currencySymbol)} = ${money(service.sum ?: 0.0, currencySymbol)}"
    )
}

/** The preview's content: a sample line (the first of the committed singleton lambdas). */
internal object InvoiceServiceDescriptionSample : @Composable () -> Unit {
    @Composable
    override fun invoke() = InvoiceServiceDescription(BillService("Работа сантехника", 1.0, 1500.0, 1500.0), "₽")
}

/** The preview: the sample line on its background in the app's theme. */
internal object InvoiceServiceDescriptionThemedSample : @Composable () -> Unit {
    @Composable
    override fun invoke() = VelrefenTheme(content = ComposableSingletonsInvoiceServiceDescriptionKt.getLambda2())
}

@Preview
@Composable
private fun InvoiceServiceDescriptionPreview() = ComposableSingletonsInvoiceServiceDescriptionKt.getLambda3()()
