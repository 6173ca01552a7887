// Stand-in (billing service): see PaymentWidgetActivity.
package ru.velrefen.app.screens.payment_widget.invoice

import android.content.Context
import ru.velrefen.app.screens.payment_widget.PaymentWidgetActivity
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo

/** Pays a service bill. */
class PaymentInvoiceWidgetActivity : PaymentWidgetActivity() {
    companion object {
        /**
         * The detail after the payment type reads as the invoice title, a comma and the bill
         * number. An absent title or number shows as empty text. The invoice and
         * configurationItemId travel as extras beside it.
         */
        fun getIntent(context: Context?, invoice: Invoice, configurationItemId: Long, paymentInfo: PaymentInfo) =
            intent(context, PaymentInvoiceWidgetActivity::class.java, paymentInfo, "${invoice.title.orEmpty()}, счёт № ${invoice.billNumber.orEmpty()}")
                .putExtra("invoice", invoice)
                .putExtra("configurationItemId", configurationItemId)
    }
}
