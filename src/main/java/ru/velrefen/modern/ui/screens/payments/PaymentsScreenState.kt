/*
 * Holds the whole payments screen's UI state as one immutable value and makes it Parcelable by
 * hand. writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them
 * back in exactly that order, so the two must be changed together. Booleans travel as ints,
 * tabsState is written inline through its own methods, and the other sub-states go through
 * writeParcelable.
 */
package ru.velrefen.modern.ui.screens.payments

import android.os.Parcel
import android.os.Parcelable
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.payments.components.PayScreenTabsState
import ru.velrefen.modern.ui.screens.payments.components.addresses_tab.DebtsFragmentState
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState

/**
 * The defaults describe the initial screen: tabs and QR payment off, content sections Loading,
 * address selector and error dialog Gone.
 */
data class PaymentsScreenState(
    val isTabsShown: Boolean = false,
    val tabsState: PayScreenTabsState = PayScreenTabsState(),
    val isQrPaymentAvailable: Boolean = false,
    val summaryFragmentState: SummaryPaymentsState = SummaryPaymentsState.Loading,
    val utilitiesFilterChipsState: FilterChipsState = FilterChipsState.Loading,
    val servicesFilterChipsState: FilterChipsState = FilterChipsState.Loading,
    val servicesTabState: ServicesTabState = ServicesTabState.Loading,
    val debtsFragmentState: DebtsFragmentState = DebtsFragmentState.Loading,
    val addressSelectorState: AddressSelectorState = AddressSelectorState.Gone,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState, Parcelable {
    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as 1 or 0; on reading, any nonzero int becomes true.
        parcel.writeInt(if (isTabsShown) 1 else 0)
        // This is written inline with no class name, so the reader must call
        // PayScreenTabsState.CREATOR directly at this same position.
        tabsState.writeToParcel(parcel, flags)
        parcel.writeInt(if (isQrPaymentAvailable) 1 else 0)
        // writeParcelable stores the class name before the contents, so readParcelable can rebuild
        // the concrete class of each sub-state.
        parcel.writeParcelable(summaryFragmentState, flags)
        parcel.writeParcelable(utilitiesFilterChipsState, flags)
        parcel.writeParcelable(servicesFilterChipsState, flags)
        parcel.writeParcelable(servicesTabState, flags)
        parcel.writeParcelable(debtsFragmentState, flags)
        parcel.writeParcelable(addressSelectorState, flags)
        parcel.writeParcelable(errorDialogState, flags)
    }

    class Creator : Parcelable.Creator<PaymentsScreenState> {
        /**
         * The read order mirrors writeToParcel; swapping any two reads would shift every later
         * field. The !! makes a null sub-state read fail immediately.
         */
        override fun createFromParcel(parcel: Parcel) = PaymentsScreenState(
            isTabsShown = parcel.readInt() != 0,
            tabsState = PayScreenTabsState.CREATOR.createFromParcel(parcel),
            isQrPaymentAvailable = parcel.readInt() != 0,
            summaryFragmentState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            utilitiesFilterChipsState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            servicesFilterChipsState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            servicesTabState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            debtsFragmentState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            addressSelectorState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
            errorDialogState = parcel.readParcelable(PaymentsScreenState::class.java.classLoader)!!,
        )

        /**
         * Parcel calls this when a whole array of these states is unparcelled.
         */
        override fun newArray(size: Int) = arrayOfNulls<PaymentsScreenState>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentsScreenState> = Creator()
    }
}
