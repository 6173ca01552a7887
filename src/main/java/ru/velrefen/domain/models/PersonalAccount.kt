package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The personal account of an address. Balances are negative while something is owed.
 * [paymentInsurance] is the insurance fee as text with a decimal comma ("150,00"), or null when the
 * account has no insurance offer.
 */
@Parcelize
data class PersonalAccount(
    val id: Long = 0L,
    val number: String? = null,
    val receiveReceiptByMail: Boolean = false,
    val utilitiesBalance: Double? = null,
    val repairsBalance: Double? = null,
    val paymentInsurance: String? = null,
    val offerAutoPayUrl: String? = null,
    var autoPayments: List<AutoPayment>? = null,
) : Parcelable {

    /**
     * The auto payment set up for the service type, or null for none (or a null type).
     */
    fun getAutoPayment(serviceType: PaymentInfo.Type?): AutoPayment? {
        val typeName = serviceType?.name ?: return null
        return autoPayments?.firstOrNull { it.serviceType == typeName }
    }

    /**
     * Puts autoPayment in place of the one kept for the service type.
     */
    fun setAutoPayment(autoPayment: AutoPayment, serviceType: PaymentInfo.Type) {
        autoPayments = autoPayments.orEmpty().filter { it.serviceType != serviceType.name } +
            autoPayment.copy(serviceType = serviceType.name)
    }
}
