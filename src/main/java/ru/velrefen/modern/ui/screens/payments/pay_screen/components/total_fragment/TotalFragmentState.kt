/*
 * Models the pay screen's total fragment as either loading or loaded with a sum, optional address
 * and payment type, and makes each state Parcelable so it can be written to a Parcel and rebuilt
 * from it.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment

import android.os.Parcel
import android.os.Parcelable
import ru.velrefen.utils.UiText

sealed class TotalFragmentState : Parcelable {
    object Loading : TotalFragmentState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int 1 is the only payload; createFromParcel reads and discards it so that read
            // matches this write.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Loading> {
            override fun createFromParcel(parcel: Parcel): Loading {
                parcel.readInt()
                // Returns the singleton itself, so an unparcelled Loading is the same instance.
                return Loading
            }

            override fun newArray(size: Int): Array<Loading?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Loaded(
        val sum: String,
        val address: String?,
        val paymentType: UiText,
    ) : TotalFragmentState() {
        override fun describeContents() = 0

        /**
         * Write order must match the reads in createFromParcel: sum, address, then paymentType.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(sum)
            out.writeString(address)
            out.writeParcelable(paymentType, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Loaded> {
                override fun createFromParcel(parcel: Parcel): Loaded {
                    // sum is typed non-null, so the !! holds for data written above; address may
                    // come back null; Loaded's class loader is used to resolve paymentType's
                    // class.
                    return Loaded(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readParcelable(Loaded::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<Loaded?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
