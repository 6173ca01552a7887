/*
 * Shows the payment basis card only when a basis is loaded; for Gone it emits nothing, so the
 * caller can call it unconditionally.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_basis_fragment

import android.os.Parcelable
import androidx.compose.runtime.Composable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText

/** What a bill is paid for: the service it was issued for. */
sealed class PaymentBasisFragmentState : Parcelable {
    @Parcelize
    data object Gone : PaymentBasisFragmentState()

    @Parcelize
    data class Loaded(val basis: String) : PaymentBasisFragmentState()
}

@Composable
fun PaymentBasisFragment(state: PaymentBasisFragmentState) {
    if (state !is PaymentBasisFragmentState.Loaded) return
    PaymentsCard {
        SecondaryText("Основание платежа")
        // An empty basis still draws the card, with a blank title under the heading.
        TitleText(state.basis)
    }
}
