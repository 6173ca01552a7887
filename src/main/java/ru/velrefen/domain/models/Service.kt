package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A service the resident can order. A pass (KPP) service has [type] "kpp" and uses the pass
 * fields; [importantDescription] is shown before the request form when present. [price] is per
 * item: up to [maxProductCount] items can be ordered when it is set. [photos] are links.
 */
@Parcelize
data class Service(
    val id: Long = 0L,
    val name: String? = null,
    val description: String? = null,
    val importantDescription: String? = null,
    val type: String? = null,
    val isAllowedForDebtors: Boolean = false,
    val isReusablePassAllowed: Boolean = false,
    val isCarPassAllowed: Boolean = false,
    val isNewPassNotificationToGuestEnable: Boolean = false,
    val categoryId: Long? = null,
    val price: Double? = null,
    val maxProductCount: Int? = null,
    val photos: List<String> = emptyList(),
    val dynamicFields: List<ObjectDynamicField> = emptyList(),
) : Parcelable {

    fun isKpp(): Boolean = type == TYPE_KPP

    fun hasImportantDescription(): Boolean = !importantDescription.isNullOrBlank()

    companion object {
        const val TYPE_KPP = "kpp"
    }
}
