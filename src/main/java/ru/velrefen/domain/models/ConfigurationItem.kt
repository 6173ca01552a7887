package ru.velrefen.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One of the resident's addresses (a flat, a house) with its personal account, if it has one.
 * Parcelled by hand because callers use [CREATOR] and [writeToParcel] directly.
 */
data class ConfigurationItem(
    var id: Long = 0L,
    var address: Address? = null,
    var personalAccount: PersonalAccount? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(address, flags)
        parcel.writeParcelable(personalAccount, flags)
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationItem> {
        /**
         * Reads in the order writeToParcel writes: id, address, personal account.
         */
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): ConfigurationItem = ConfigurationItem(
            id = parcel.readLong(),
            address = parcel.readParcelable(Address::class.java.classLoader),
            personalAccount = parcel.readParcelable(PersonalAccount::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<ConfigurationItem?> = arrayOfNulls(size)
    }
}
