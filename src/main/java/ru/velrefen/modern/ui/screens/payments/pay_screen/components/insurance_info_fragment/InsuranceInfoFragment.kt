/*
 * Draws the insurance offer on the pay screen from InsuranceInfoFragmentState: a checkbox with the
 * fee and, when an offer URL is set, a link to the insurance terms. It keeps no state of its own,
 * and every change goes out through onEvent as a PayScreenEvent.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.insurance_info_fragment

import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.components.textfields.CheckBoxTextFieldReversed
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenEvent

/** The account's insurance offer: its [fee] as text ("150,00"), whether it is chosen, its offer. */
sealed class InsuranceInfoFragmentState : Parcelable {
    @Parcelize
    data object Gone : InsuranceInfoFragmentState()

    @Parcelize
    data class Loaded(val fee: String, val isChecked: Boolean, val offerUrl: String = "") : InsuranceInfoFragmentState()
}

@Composable
fun InsuranceInfoFragment(
    state: InsuranceInfoFragmentState,
    currencySymbol: String,
    onEvent: (PayScreenEvent) -> Unit,
) {
    // Gone draws nothing, so the caller needs no condition around this call.
    if (state !is InsuranceInfoFragmentState.Loaded) return
    val context = LocalContext.current
    Column {
        // With fee "150,00" and symbol "₽", the label reads "Застраховать квартиру за 150,00 ₽".
        CheckBoxTextFieldReversed(
            text = "Застраховать квартиру за ${state.fee} $currencySymbol",
            isSelected = state.isChecked,
            onCheckedChange = { onEvent(PayScreenEvent.OnInsuranceChecked(it)) },
        )
        // The check is for blank, not just empty, so a URL made only of spaces also hides the
        // link.
        if (state.offerUrl.isNotBlank()) {
            // The Context is read during composition and captured by the click lambda.
            LinkButton("Условия страхования") { onEvent(PayScreenEvent.OnInsuranceOfferClick(context)) }
        }
    }
}
