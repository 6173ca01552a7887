package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen

import android.os.Parcelable
import androidx.activity.result.ActivityResult
import kotlinx.parcelize.Parcelize
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.BillService
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo

/** A bill as its card shows it; [sumToPay] is the formatted sum to pay; [hasReceipts]: a receipt to open. */
@Parcelize
data class InvoiceInfo(
    val title: String?,
    val services: List<BillService>,
    val subtitle: String,
    val status: String?,
    val billNumber: String,
    val date: String,
    val place: String,
    val sumToPay: String,
    val hasReceipts: Boolean,
) : Parcelable

/** The card's bill, null until loaded; the error dialog is shown while [errorModel] is set. */
@Parcelize
data class InvoicePayCardScreenState(
    val invoiceInfo: InvoiceInfo? = null,
    val errorModel: ErrorModelNew? = null,
) : Parcelable

sealed class InvoicePayCardScreenEvent {
    data object OnBackPressed : InvoicePayCardScreenEvent()
    data object OnReceiptClick : InvoicePayCardScreenEvent()
    data object OnPayClick : InvoicePayCardScreenEvent()
    data object OnHideErrorDialog : InvoicePayCardScreenEvent()
    class OnPaymentResult(val result: ActivityResult) : InvoicePayCardScreenEvent()
}

sealed class InvoicePayCardScreenSideEffect {
    /** The bill's receipt; the host opens its first file in the PDF viewer. */
    class OpenReceipt(val invoice: Invoice) : InvoicePayCardScreenSideEffect()
    class OpenPdfViewerScreen(val documentUrl: String, val documentName: String) : InvoicePayCardScreenSideEffect()
    class OpenInvoicePaymentWidget(val invoice: Invoice, val configurationItemId: Long, val paymentInfo: PaymentInfo) : InvoicePayCardScreenSideEffect()
    data object Logout : InvoicePayCardScreenSideEffect()
}
