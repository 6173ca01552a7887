package ru.velrefen.modern.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo

/**
 * A debt that can be paid in one go: the payment [type] (one of the bulk types), its [title], the
 * [sum] owed over all [items] (the addresses it covers) and recent [changes] to the accounts, such
 * as tariff updates. Dates are "yyyy-MM-dd".
 */
@Parcelize
data class AccountPaymentStatus(
    val type: PaymentInfo.Type? = null,
    val title: String? = null,
    val sum: Double? = null,
    val items: List<ConfigurationItem>? = null,
    val dateCreate: String? = null,
    val changes: List<Change>? = null,
) : Parcelable {

    /**
     * A change of [type] (for example "update_tariff_plan") taking effect on [date], recorded at
     * [createdAt].
     */
    @Parcelize
    data class Change(
        val type: String? = null,
        val date: String? = null,
        val createdAt: String? = null,
    ) : Parcelable
}
