package ru.velrefen.modern.ui.screens.services.components.address_selector

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.ConfigurationItem

/** The address selector: hidden, or shown with the selected address and the ones to choose from. */
sealed class AddressSelectorState : Parcelable {
    @Parcelize
    data object Gone : AddressSelectorState()

    @Parcelize
    data class Visible(
        val selectedAddress: ConfigurationItem?,
        val addresses: List<ConfigurationItem>?,
    ) : AddressSelectorState()
}
