/*
 * Draws the total-sum block of the pay screen based on a TotalFragmentState. In the loaded state
 * it shows an editable sum field, with the payment type and an optional address below it. In the
 * loading state it shows placeholder bars in a similar column, and any other state draws nothing.
 * Sum edits are kept in local state and also passed to the caller as PayScreenEvent.OnSumChanged.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.components.textfields.total_textfield.TotalTextField
import ru.velrefen.modern.ui.components.textfields.total_textfield.TotalTextFieldLoading
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenEvent
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography
import ru.velrefen.utils.UiText

/**
 * Set only on the loaded column, so UI tests can tell the loaded block apart from the loading
 * placeholders, which carry no tag.
 */
const val TOTAL_FRAGMENT_LOADED_TAG = "total_fragment_loaded"

@Composable
fun TotalFragment(
    state: TotalFragmentState,
    currencySymbol: String,
    onEvent: (PayScreenEvent) -> Unit
) {
    // Any state other than Loaded or Loading falls through to the else branch and renders nothing;
    // paymentType is resolved to text with the current context.
    when (state) {
        is TotalFragmentState.Loaded ->
            TotalFragmentLoaded(
                sum = state.sum,
                currencySymbol = currencySymbol,
                address = state.address,
                paymentType = state.paymentType.asString(LocalContext.current),
                onEvent = onEvent
            )
        is TotalFragmentState.Loading ->
            TotalFragmentLoading()
        else -> Unit
    }
}

@Composable
private fun TotalFragmentLoaded(
    sum: String,
    currencySymbol: String,
    address: String?,
    paymentType: String,
    onEvent: (PayScreenEvent) -> Unit
) {
    // Keyed on sum: typing changes only this local copy, but when the parent passes a different
    // sum, the key changes and the field resets to it; passing the same string again keeps the
    // typed text.
    var sumState by remember(sum) { mutableStateOf(sum) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) {
                testTag = TOTAL_FRAGMENT_LOADED_TAG
            },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each change is written to sumState first so the field shows it at once, then sent to the
        // parent with the same value.
        TotalTextField(
            modifier = Modifier.fillMaxWidth(),
            text = sumState,
            currencySymbol = currencySymbol,
            onValueChange = { newValue ->
                sumState = newValue
                onEvent(PayScreenEvent.OnSumChanged(newValue))
            },
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = paymentType,
                textAlign = TextAlign.Center,
                style = velrefenTypography.body2,
                color = ColorVelrefen.basicOnBgSecondary,
            )
            // The address line appears only when address is non-null; an empty string still gets
            // an empty Text.
            address?.let { value ->
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = value,
                    textAlign = TextAlign.Center,
                    style = velrefenTypography.body2,
                    color = ColorVelrefen.basicOnBgSecondary,
                )
            }
        }
    }
}

@Composable
private fun TotalFragmentLoading() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TotalTextFieldLoading()
        // The bar height takes the caption line height's raw number as dp, so a 16.sp line height
        // gives a 16.dp bar whatever the font scale.
        TextLineLoading(
            modifier = Modifier.fillMaxWidth(),
            height = velrefenTypography.caption.lineHeight.value.dp
        )
    }
}
