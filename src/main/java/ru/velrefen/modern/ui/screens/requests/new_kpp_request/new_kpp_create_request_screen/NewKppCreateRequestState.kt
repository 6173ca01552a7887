/*
 * Holds the state of a screen for creating a pass request: dialog and button states, three date
 * strings, permission and validation flags, visitor and transport lists, and dynamic fields. Every
 * field is read-only except the two transport lists, which are Compose MutableState holders whose
 * value can change without copying the state. writeToParcel writes every field in declaration
 * order, and the private constructor, reached through CREATOR, reads them back in that same order,
 * so any field change must be made on both sides.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ru.velrefen.domain.models.ObjectDynamicField
import ru.velrefen.modern.data.model.Transport
import ru.velrefen.modern.data.model.Visitor
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState

/**
 * The defaults describe a fresh screen: the selector and dialogs are hidden, the address and
 * button are loading, the dates are empty strings, all flags are off, and there is one blank
 * Visitor and one blank Transport so the form shows one entry of each.
 */
data class NewKppCreateRequestState(
    val addressSelectorState: AddressSelectorState = AddressSelectorState.Gone,
    val customerAddressFragmentState: CustomerAddressFragmentState = CustomerAddressFragmentState.Loading,
    val buttonState: ButtonState = ButtonState.Loading,
    val requestSuccessDialogState: RequestSuccessDialogState = RequestSuccessDialogState.Gone,
    val buttonListDialogState: ButtonListDialogState = ButtonListDialogState.Gone,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,

    val whenDate: String? = "",
    val fromDate: String? = "",
    val toDate: String? = "",

    val isReusablePassAllowed: Boolean = false,
    val isCarPassAllowed: Boolean = false,
    val isMultiUsed: Boolean = false,
    val isDateError: Boolean = false,
    val isVisitorError: Boolean = false,
    val isTransportError: Boolean = false,
    val isDynamicFieldsFillError: Boolean = false,
    val isNewPassNotificationToGuestEnabled: Boolean = false,

    val showVisitorList: List<Visitor> = listOf(Visitor()),
    val showTransportList: MutableState<List<Transport>> = mutableStateOf(listOf(Transport())),
    val showSearchTransportsResult: MutableState<List<Transport>> = mutableStateOf(emptyList()),
    val dynamicFieldsList: List<ObjectDynamicField> = emptyList(),
) : Parcelable, BaseComposeScreenState {
    /**
     * Reads values in exactly the order writeToParcel wrote them. Each of the first six reads uses
     * !!, so a null parcelable throws and restoring stops.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader)!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        mutableListOf<Visitor>().apply {
            // Reads the size prefix written by writeToParcel; for two visitors it reads 2, then
            // calls createFromParcel twice, consuming each Visitor's bytes in turn.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Visitor.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readValue(NewKppCreateRequestState::class.java.classLoader) as MutableState<List<Transport>>,
        parcel.readValue(NewKppCreateRequestState::class.java.classLoader) as MutableState<List<Transport>>,
        mutableListOf<ObjectDynamicField?>().apply {
            // Uses the same size-prefixed scheme as the visitors, but reads each element with
            // readParcelable to match writeParcelable, which stores the class name, so a class
            // loader is passed.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcel.readParcelable(NewKppCreateRequestState::class.java.classLoader))
            }
        } as List<ObjectDynamicField>,
    )

    /**
     * Must mirror the private constructor field by field; one mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(addressSelectorState, flags)
        parcel.writeParcelable(customerAddressFragmentState, flags)
        parcel.writeParcelable(buttonState, flags)
        parcel.writeParcelable(requestSuccessDialogState, flags)
        parcel.writeParcelable(buttonListDialogState, flags)
        parcel.writeParcelable(errorDialogState, flags)
        parcel.writeString(whenDate)
        parcel.writeString(fromDate)
        parcel.writeString(toDate)
        // Booleans are stored as ints, 1 for true and 0 for false; the constructor turns them back
        // with != 0, so true becomes 1 and then true again.
        parcel.writeInt(if (isReusablePassAllowed) 1 else 0)
        parcel.writeInt(if (isCarPassAllowed) 1 else 0)
        parcel.writeInt(if (isMultiUsed) 1 else 0)
        parcel.writeInt(if (isDateError) 1 else 0)
        parcel.writeInt(if (isVisitorError) 1 else 0)
        parcel.writeInt(if (isTransportError) 1 else 0)
        parcel.writeInt(if (isDynamicFieldsFillError) 1 else 0)
        parcel.writeInt(if (isNewPassNotificationToGuestEnabled) 1 else 0)
        parcel.writeInt(showVisitorList.size)
        // Visitors are written with their own writeToParcel and no class name, which is why the
        // constructor reads them through Visitor.CREATOR and not through readParcelable.
        for (visitor in showVisitorList) visitor.writeToParcel(parcel, flags)
        parcel.writeValue(showTransportList)
        parcel.writeValue(showSearchTransportsResult)
        parcel.writeInt(dynamicFieldsList.size)
        for (dynamicField in dynamicFieldsList) parcel.writeParcelable(dynamicField, flags)
    }

    /**
     * Returns 0 because no special contents, such as file descriptors, are declared.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's parcel handling finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<NewKppCreateRequestState> {
        override fun createFromParcel(parcel: Parcel): NewKppCreateRequestState {
            return NewKppCreateRequestState(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<NewKppCreateRequestState?> {
            return arrayOfNulls(size)
        }
    }
}
