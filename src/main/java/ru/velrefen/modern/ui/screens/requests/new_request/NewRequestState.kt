/*
 * Holds the new-request screen's whole UI state in one immutable value and lets Android save and
 * restore it through a Parcel. writeToParcel flattens the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order to rebuild an equal NewRequestState.
 * Booleans travel as ints, and lists travel as a count followed by their items. Each nested
 * component or dialog state is written as its own Parcelable, so those types must also be
 * Parcelable. Adding, removing or reordering a field needs matching changes in both methods, or
 * later values are read from the wrong position.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import android.os.Parcel
import android.os.Parcelable
import ru.velrefen.domain.models.AttachedFile
import ru.velrefen.domain.models.ObjectDynamicField
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState
import ru.velrefen.modern.ui.components.dialogs.review_dialog.ReviewDialogState
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragmentState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.description_fragment.DescriptionFragmentState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.receiver_fragment.ReceiverFragmentState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.timeslot_fragment.TimeSlotFragmentState
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.TimeSlotSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.screens.services.service_info.components.service_description.ServiceState

/**
 * Every field has a default, so NewRequestState() is the starting state: component states begin as
 * Loading or Gone, lists are empty and the flags are false. errorDialogState overrides a member of
 * BaseComposeScreenState; the other fields belong to this screen only.
 */
data class NewRequestState(
    val dynamicFieldsFillError: Boolean = false,
    val isDebtor: Boolean = false,
    val documentsList: List<AttachedFile> = emptyList(),
    val photoList: List<AttachedFile> = emptyList(),
    val dynamicFieldsList: List<ObjectDynamicField> = emptyList(),
    val customerNameFragmentState: CustomerNameFragmentState = CustomerNameFragmentState.Loading,
    val customerAddressFragmentState: CustomerAddressFragmentState = CustomerAddressFragmentState.Loading,
    val descriptionFragmentState: DescriptionFragmentState = DescriptionFragmentState.Loading,
    val serviceState: ServiceState = ServiceState.Loading,
    val timeSlotFragmentState: TimeSlotFragmentState = TimeSlotFragmentState.Loading,
    val receiverFragmentState: ReceiverFragmentState = ReceiverFragmentState.Gone,
    val orderButtonState: OrderButtonState = OrderButtonState.Loading,
    val timeSlotSelectorState: TimeSlotSelectorState = TimeSlotSelectorState.Gone,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
    val requestSuccessDialogState: RequestSuccessDialogState = RequestSuccessDialogState.Gone,
    val reviewDialogState: ReviewDialogState = ReviewDialogState.Gone,

    val addressSelectorState: AddressSelectorState = AddressSelectorState.Gone,

    val buttonListDialogState: ButtonListDialogState = ButtonListDialogState.Gone,
    val isLoading: Boolean = false,
) : Parcelable, BaseComposeScreenState {

    /**
     * The sequence written here is the only record of which value is which, because a Parcel
     * stores no field names. createFromParcel must mirror it step by step, including the boolean
     * at each end.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // true becomes 1 and false becomes 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (dynamicFieldsFillError) 1 else 0)
        parcel.writeInt(if (isDebtor) 1 else 0)
        // Each list is prefixed with its size so the reader knows how many items to take. For
        // example, two documents give 2, then two AttachedFile entries, and the photo count comes
        // right after them.
        parcel.writeInt(documentsList.size)
        documentsList.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(photoList.size)
        photoList.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(dynamicFieldsList.size)
        dynamicFieldsList.forEach { parcel.writeParcelable(it, flags) }
        // writeParcelable stores the concrete class name before the contents. This lets a
        // sealed-style state such as Loading or a loaded variant come back as the same subtype.
        parcel.writeParcelable(customerNameFragmentState, flags)
        parcel.writeParcelable(customerAddressFragmentState, flags)
        parcel.writeParcelable(descriptionFragmentState, flags)
        parcel.writeParcelable(serviceState, flags)
        parcel.writeParcelable(timeSlotFragmentState, flags)
        parcel.writeParcelable(receiverFragmentState, flags)
        parcel.writeParcelable(orderButtonState, flags)
        parcel.writeParcelable(timeSlotSelectorState, flags)
        parcel.writeParcelable(errorDialogState, flags)
        parcel.writeParcelable(requestSuccessDialogState, flags)
        parcel.writeParcelable(reviewDialogState, flags)
        parcel.writeParcelable(addressSelectorState, flags)
        parcel.writeParcelable(buttonListDialogState, flags)
        // isLoading is written last, after the dialog states, and is read last to match.
        parcel.writeInt(if (isLoading) 1 else 0)
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the written
     * data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static field named CREATOR on the class, which is why
     * the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<NewRequestState> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, then passes them by name to
         * the constructor so no argument can be swapped.
         */
        override fun createFromParcel(parcel: Parcel): NewRequestState {
            val dynamicFieldsFillError = parcel.readInt() != 0
            val isDebtor = parcel.readInt() != 0
            // The range 0 until parcel.readInt() is built once, so the count is read a single time
            // and then exactly that many items follow. A count of 0 leaves the list empty. The !!
            // throws if an item comes back null.
            val documentsList = mutableListOf<AttachedFile>().also {
                (0 until parcel.readInt()).forEach { _ ->
                    it.add(parcel.readParcelable(NewRequestState::class.java.classLoader)!!)
                }
            }
            // The photo count can only be read correctly after every document entry has been
            // consumed; swapping this block with the one above would misread the parcel.
            val photoList = mutableListOf<AttachedFile>().also {
                (0 until parcel.readInt()).forEach { _ ->
                    it.add(parcel.readParcelable(NewRequestState::class.java.classLoader)!!)
                }
            }
            val dynamicFieldsList = mutableListOf<ObjectDynamicField>().also {
                (0 until parcel.readInt()).forEach { _ ->
                    it.add(parcel.readParcelable(NewRequestState::class.java.classLoader)!!)
                }
            }
            // Each nested state is loaded with NewRequestState's class loader so its class name
            // can be resolved. A null result fails at !! instead of silently resetting to the
            // default.
            val customerNameFragmentState =
                parcel.readParcelable<CustomerNameFragmentState>(NewRequestState::class.java.classLoader)!!
            val customerAddressFragmentState =
                parcel.readParcelable<CustomerAddressFragmentState>(NewRequestState::class.java.classLoader)!!
            val descriptionFragmentState =
                parcel.readParcelable<DescriptionFragmentState>(NewRequestState::class.java.classLoader)!!
            val serviceState =
                parcel.readParcelable<ServiceState>(NewRequestState::class.java.classLoader)!!
            val timeSlotFragmentState =
                parcel.readParcelable<TimeSlotFragmentState>(NewRequestState::class.java.classLoader)!!
            val receiverFragmentState =
                parcel.readParcelable<ReceiverFragmentState>(NewRequestState::class.java.classLoader)!!
            val orderButtonState =
                parcel.readParcelable<OrderButtonState>(NewRequestState::class.java.classLoader)!!
            val timeSlotSelectorState =
                parcel.readParcelable<TimeSlotSelectorState>(NewRequestState::class.java.classLoader)!!
            val errorDialogState =
                parcel.readParcelable<ErrorDialogState>(NewRequestState::class.java.classLoader)!!
            val requestSuccessDialogState =
                parcel.readParcelable<RequestSuccessDialogState>(NewRequestState::class.java.classLoader)!!
            val reviewDialogState =
                parcel.readParcelable<ReviewDialogState>(NewRequestState::class.java.classLoader)!!
            val addressSelectorState =
                parcel.readParcelable<AddressSelectorState>(NewRequestState::class.java.classLoader)!!
            val buttonListDialogState =
                parcel.readParcelable<ButtonListDialogState>(NewRequestState::class.java.classLoader)!!
            // Any nonzero value counts as true, which matches the 1 or 0 written at the end of
            // writeToParcel.
            val isLoading = parcel.readInt() != 0
            // The restored lists are mutable lists exposed through the read-only List type, so
            // after restore the state is used like any other copy.
            return NewRequestState(
                dynamicFieldsFillError = dynamicFieldsFillError,
                isDebtor = isDebtor,
                documentsList = documentsList,
                photoList = photoList,
                dynamicFieldsList = dynamicFieldsList,
                customerNameFragmentState = customerNameFragmentState,
                customerAddressFragmentState = customerAddressFragmentState,
                descriptionFragmentState = descriptionFragmentState,
                serviceState = serviceState,
                timeSlotFragmentState = timeSlotFragmentState,
                receiverFragmentState = receiverFragmentState,
                orderButtonState = orderButtonState,
                timeSlotSelectorState = timeSlotSelectorState,
                errorDialogState = errorDialogState,
                requestSuccessDialogState = requestSuccessDialogState,
                reviewDialogState = reviewDialogState,
                addressSelectorState = addressSelectorState,
                buttonListDialogState = buttonListDialogState,
                isLoading = isLoading
            )
        }

        /**
         * Used by Android when an array of these states is unparcelled; the entries start as null
         * until they are filled.
         */
        override fun newArray(size: Int) = arrayOfNulls<NewRequestState>(size)
    }
}
