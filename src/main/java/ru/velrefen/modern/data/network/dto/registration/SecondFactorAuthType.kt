package ru.velrefen.modern.data.network.dto.registration

import android.os.Parcel
import android.os.Parcelable

/**
 * A second sign-in factor: a code by e-mail, by SMS, or from an authenticator app (TOTP).
 * Parcelled by name, by hand, since Parcelize does not take enum classes.
 */
enum class SecondFactorAuthType : Parcelable {
    EMAIL,
    PHONE,
    TOTP;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SecondFactorAuthType> {
        override fun createFromParcel(parcel: Parcel): SecondFactorAuthType =
            SecondFactorAuthType.valueOf(parcel.readString() ?: EMAIL.name)

        override fun newArray(size: Int): Array<SecondFactorAuthType?> = arrayOfNulls(size)
    }
}
