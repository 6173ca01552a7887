/*
 * Holds the dashboard screen's UI state as one immutable value and flattens it into an Android
 * Parcel by hand, so it can be saved and restored. writeToParcel and CREATOR.createFromParcel must
 * walk the fields in the same order: a presence flag and the optional configuration item, two
 * booleans as ints, the icon resource id, then five nested Parcelable states. By default every
 * section is loading and the warning and error dialog are hidden. Adding or reordering a field
 * means editing both methods together.
 */
package ru.velrefen.modern.ui.screens.dashboard

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.dashboard.components.UserState
import ru.velrefen.modern.ui.screens.dashboard.components.WarningMessageState
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.dashboard.components.popular_services.PopularServicesState

/**
 * Being a data class, copy() lets the screen replace one section's state while keeping the others.
 */
data class DashboardState(
    val showConfigurationItem: ConfigurationItem? = null,
    val isEmptyDashboardScreenPlaceholderShown: Boolean = false,
    val isIntercomServicesShown: Boolean = false,
    @DrawableRes val houseInfoIconDrawable: Int = 0,
    val popularServicesState: PopularServicesState = PopularServicesState.Loading,
    val userState: UserState = UserState.Loading,
    val summaryPaymentsState: SummaryPaymentsState = SummaryPaymentsState.Loading,
    val warningMessageState: WarningMessageState = WarningMessageState.Gone,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone
) : Parcelable, BaseComposeScreenState {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 marks whether the nullable configuration item follows
        if (showConfigurationItem == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            showConfigurationItem.writeToParcel(parcel, flags)
        }
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isEmptyDashboardScreenPlaceholderShown) 1 else 0)
        parcel.writeInt(if (isIntercomServicesShown) 1 else 0)
        parcel.writeInt(houseInfoIconDrawable)
        // writeParcelable records the runtime class before the contents, so the reader rebuilds
        // whichever subtype each state currently holds.
        parcel.writeParcelable(popularServicesState, flags)
        parcel.writeParcelable(userState, flags)
        parcel.writeParcelable(summaryPaymentsState, flags)
        parcel.writeParcelable(warningMessageState, flags)
        parcel.writeParcelable(errorDialogState, flags)
    }

    /**
     * Returning 0 marks that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the field named CREATOR, so this name must stay.
     */
    companion object CREATOR : Parcelable.Creator<DashboardState> {
        override fun createFromParcel(parcel: Parcel): DashboardState {
            return DashboardState(
                showConfigurationItem = if (parcel.readInt() == 0) null
                else ConfigurationItem.CREATOR.createFromParcel(parcel),
                isEmptyDashboardScreenPlaceholderShown = parcel.readInt() != 0,
                isIntercomServicesShown = parcel.readInt() != 0,
                houseInfoIconDrawable = parcel.readInt(),
                popularServicesState = parcel.readParcelable<Parcelable>(DashboardState::class.java.classLoader) as PopularServicesState,
                userState = parcel.readParcelable<Parcelable>(DashboardState::class.java.classLoader) as UserState,
                summaryPaymentsState = parcel.readParcelable<Parcelable>(DashboardState::class.java.classLoader) as SummaryPaymentsState,
                warningMessageState = parcel.readParcelable<Parcelable>(DashboardState::class.java.classLoader) as WarningMessageState,
                errorDialogState = parcel.readParcelable<Parcelable>(DashboardState::class.java.classLoader) as ErrorDialogState
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<DashboardState>(size)
    }

}
