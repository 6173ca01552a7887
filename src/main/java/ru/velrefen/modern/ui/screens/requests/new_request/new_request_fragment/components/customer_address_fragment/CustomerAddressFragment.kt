package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment

import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The address of a request: loading, or the addresses the service is offered at and the chosen one. */
sealed class CustomerAddressFragmentState : Parcelable {
    @Parcelize
    data object Loading : CustomerAddressFragmentState()

    @Parcelize
    data class Loaded(
        val availableAddresses: List<AddressForService>?,
        val selectedAddress: AddressForService?,
    ) : CustomerAddressFragmentState() {
        companion object {
            /** The same state for callers that name the list `addresses` and the choice `initialAddress`. */
            operator fun invoke(addresses: List<AddressForService>?, initialAddress: AddressForService?): Loaded =
                Loaded(availableAddresses = addresses, selectedAddress = initialAddress)
        }
    }
}

/** The chosen address; with more than one address a tap opens the selector. */
@Composable
fun CustomerAddressFragment(
    customerAddressFragmentState: CustomerAddressFragmentState,
    onAddressSelectorClick: () -> Unit,
) {
    val state = customerAddressFragmentState as? CustomerAddressFragmentState.Loaded
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = (state?.availableAddresses?.size ?: 0) > 1, onClick = onAddressSelectorClick),
    ) {
        Text(text = "Адрес", style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
        if (state == null) {
            TextLineLoading(modifier = Modifier.fillMaxWidth(0.8f), height = 20.dp)
        } else {
            Text(
                text = state.selectedAddress?.address?.location ?: "Услуга недоступна по вашим адресам",
                style = velrefenTypography.body1,
                color = if ((state.availableAddresses?.size ?: 0) > 1) ColorVelrefen.basicOnBgLink else ColorVelrefen.basicOnBgPrimary,
            )
        }
    }
}
