package ru.velrefen.modern.ui.screens.payments.components

import android.os.Parcel
import android.os.Parcelable

/**
 * The payments screen's tabs: whether the addresses (utilities) tab is shown, and the badges of
 * the utilities and the services tab. Parcelled by hand because PaymentsScreenState reads it with
 * [CREATOR] directly.
 */
data class PayScreenTabsState(
    val isAddressesTabShown: Boolean = false,
    val utilitiesBadgeCounter: Long = 0L,
    val servicesBadgeCounter: Long = 0L,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isAddressesTabShown) 1 else 0)
        parcel.writeLong(utilitiesBadgeCounter)
        parcel.writeLong(servicesBadgeCounter)
    }

    companion object CREATOR : Parcelable.Creator<PayScreenTabsState> {
        override fun createFromParcel(parcel: Parcel) =
            PayScreenTabsState(parcel.readInt() != 0, parcel.readLong(), parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<PayScreenTabsState>(size)
    }
}
