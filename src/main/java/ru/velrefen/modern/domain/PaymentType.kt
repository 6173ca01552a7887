package ru.velrefen.modern.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.PaymentInfo

/**
 * One payable account of an address on the utilities tab: the personal account [number], whether
 * receipts go by e-mail, whether an auto payment is on, and what paying it would start with.
 */
@Parcelize
data class PaymentType(
    val number: String,
    val receiveReceiptByMail: Boolean,
    val isAutoPaymentOn: Boolean,
    val paymentInfo: PaymentInfo,
) : Parcelable
