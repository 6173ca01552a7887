package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Features the resident's management company has switched on in the app.
 */
@Parcelize
data class Properties(
    val isAddressesActive: Boolean = false,
    val isOpenRequisiteActive: Boolean = false,
    val isRepairActive: Boolean = false,
    val isTariffsEnabled: Boolean = false,
    val isContactPersonActive: Boolean = false,
    val mobilePayments: Boolean = false,
    val mirCashbackUrl: String? = null,
) : Parcelable
