package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An automatic payment of one personal account for one service type ([serviceType] is the name of
 * a [PaymentInfo.Type] constant). [id] is null until the backend has stored it.
 */
@Parcelize
data class AutoPayment(
    val id: Long? = null,
    val serviceType: String? = null,
    val isOn: Boolean = false,
    val email: String? = null,
) : Parcelable {

    val isExistsOnServer: Boolean
        get() = id != null

    companion object {
        const val AUTO_PAYMENT_STATUS_ON = true
    }
}
