/*
 * Stacks the customer name section above the customer address section in a full-width, top-aligned
 * column. Both sections get their state objects straight from the caller. This composable only
 * arranges them and forwards the address selector click, holding no state itself. Spacing is
 * fixed: 27 dp between the sections and 4 dp below the address.
 */
package ru.velrefen.modern.ui.components.textfields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragment
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragment
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment.CustomerNameFragmentState

@Composable
fun CustomerFragment(
    modifier: Modifier = Modifier,
    customerNameFragmentState: CustomerNameFragmentState,
    customerAddressFragmentState: CustomerAddressFragmentState,
    onAddressSelectorClick: () -> Unit
) {
    // fillMaxWidth is chained after the caller's modifier, so the column fills whatever width that
    // modifier leaves.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CustomerNameFragment(
            customerNameFragmentState = customerNameFragmentState
        )
        // This is the fixed vertical gap between the name and address sections.
        Spacer(modifier = Modifier.height(27.dp))
        // The click is forwarded unchanged, so the caller decides what choosing an address does.
        CustomerAddressFragment(
            customerAddressFragmentState = customerAddressFragmentState,
            onAddressSelectorClick = onAddressSelectorClick
        )
        // This trailing spacer adds 4 dp inside the column, pushing any following content down by
        // that amount.
        Spacer(modifier = Modifier.height(4.dp))
    }
}
