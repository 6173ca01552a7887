package ru.velrefen.modern.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A visitor on a pass. Parcelled by hand because callers use [CREATOR] and [writeToParcel]
 * directly.
 */
data class Visitor(
    val fullName: String = "",
    val phone: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(phone)
    }

    companion object CREATOR : Parcelable.Creator<Visitor> {
        override fun createFromParcel(parcel: Parcel): Visitor = Visitor(
            fullName = parcel.readString().orEmpty(),
            phone = parcel.readString().orEmpty(),
        )

        override fun newArray(size: Int): Array<Visitor?> = arrayOfNulls(size)
    }
}
