package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A bill for additional services. [status] is the backend's detailed status name: "not_paid",
 * "paying", "part_paid", "processed", "error" or "paid" (see [InvoiceStatus] for the filters
 * over them). [sum] is the amount to pay. A bill issued for a request has a
 * [paymentTicketBasis]; one issued for a service has a [paymentServiceBasis].
 * [configurationItemId] is the address the bill is for.
 */
@Parcelize
data class Invoice(
    val id: Long = 0L,
    val title: String? = null,
    val status: String? = null,
    val billNumber: String? = null,
    val sum: Double = 0.0,
    val itemLocation: String? = null,
    val billServices: List<BillService>? = null,
    val paymentTicketBasis: PaymentTicketBasis? = null,
    val paymentServiceBasis: PaymentServiceBasis? = null,
    val receipts: List<InvoiceReceipt>? = null,
    val configurationItemId: Long? = null,
) : Parcelable

/**
 * One line of a bill.
 */
@Parcelize
data class BillService(
    val name: String? = null,
    val quantity: Double? = null,
    val price: Double? = null,
    val sum: Double? = null,
) : Parcelable

/**
 * The request a bill was issued for: its subject and date ("yyyy-MM-dd").
 */
@Parcelize
data class PaymentTicketBasis(
    val subject: String? = null,
    val date: String? = null,
) : Parcelable

/**
 * The service a bill was issued for.
 */
@Parcelize
data class PaymentServiceBasis(
    val name: String? = null,
) : Parcelable

/**
 * A receipt file of a bill (a PDF the backend serves at [url]).
 */
@Parcelize
data class InvoiceReceipt(
    val name: String? = null,
    val url: String? = null,
) : Parcelable
