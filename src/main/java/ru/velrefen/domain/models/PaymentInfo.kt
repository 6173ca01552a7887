package ru.velrefen.domain.models

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlin.math.abs
import kotlinx.parcelize.Parcelize
import ru.velrefen.R

/**
 * What is about to be paid, handed from screen to screen. [balanceDouble] is the balance it
 * starts from, negative while something is owed. [balance] is the amount to pay once one has
 * been set; [setBalance] sets both. [rebill] asks the payment widget to remember the card for an
 * auto payment.
 */
@Parcelize
class PaymentInfo(
    var serviceType: Type? = null,
    var balanceDouble: Double = 0.0,
    var balance: Double? = null,
    var rebill: Boolean = false,
    var email: String? = null,
    var paymentSystem: PaymentSystem? = null,
) : Parcelable {

    /**
     * The amount without its sign: a debt of -1500.0 gives 1500.0.
     */
    val absoluteBalanceDouble: Double
        get() = abs(balanceDouble)

    val absoluteBalance: Double?
        get() = balance?.let { abs(it) }

    /**
     * Sets the amount to pay; later reads of [balance], [balanceDouble] and
     * [absoluteBalanceDouble] all give it.
     */
    fun setBalance(value: Double) {
        balance = value
        balanceDouble = value
    }

    /**
     * What a payment is for; [descriptionResId] names it on the pay screen.
     */
    enum class Type(@StringRes val descriptionResId: Int) {
        UTILITIES(R.string.payment_type_utilities),
        UTILITIES_WITH_INSURANCE(R.string.payment_type_utilities_with_insurance),
        REPAIR(R.string.payment_type_repair),
        BULK_UTILITIES_PAYMENT(R.string.payment_type_bulk_utilities),
        BULK_REPAIR_PAYMENT(R.string.payment_type_bulk_repair),
        BULK_TOTAL_PAYMENT(R.string.payment_type_bulk_total),
        INVOICE(R.string.payment_type_invoice),
    }

    /**
     * The payment gateway a terminal works through.
     */
    enum class PaymentSystem {
        RBS,
    }
}
