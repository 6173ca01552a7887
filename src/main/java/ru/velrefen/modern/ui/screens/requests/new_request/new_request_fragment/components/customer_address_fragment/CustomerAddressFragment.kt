package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment

import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.modern.ui.screens.services.components.Label
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

sealed class CustomerAddressFragmentState : Parcelable {
    @Parcelize
    data object Loading : CustomerAddressFragmentState()

    @Parcelize
    data class Loaded(val availableAddresses: List<AddressForService>?, val selectedAddress: AddressForService?) :
        CustomerAddressFragmentState() {
        companion object {
            /** The same state for callers that use the other names. */
            operator fun invoke(addresses: List<AddressForService>?, initialAddress: AddressForService?) = Loaded(addresses, initialAddress)
        }
    }
}

@Composable
fun CustomerAddressFragment(customerAddressFragmentState: CustomerAddressFragmentState, onAddressSelectorClick: () -> Unit) {
    val state = customerAddressFragmentState as? CustomerAddressFragmentState.Loaded
    val isChoice = (state?.availableAddresses?.size ?: 0) > 1
    Column(modifier = Modifier.fillMaxWidth().clickable(isChoice, onClick = onAddressSelectorClick)) {
        Label("Адрес")
        Text(
            text = if (state == null) "…" else state.selectedAddress?.address?.location ?: "Услуга недоступна по вашим адресам",
            style = velrefenTypography.body1,
            color = if (isChoice) ColorVelrefen.basicOnBgLink else ColorVelrefen.basicOnBgPrimary,
        )
    }
}
