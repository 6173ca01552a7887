/*
 * Renders the payment details card from PaymentInfoFragmentState, showing a loading card until the
 * amounts arrive. Every amount arrives preformatted, and this code only joins them with the
 * currency symbol.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_info_fragment

import android.os.Parcelable
import androidx.compose.runtime.Composable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText

/** The payment's details, each amount already formatted. */
sealed class PaymentInfoFragmentState : Parcelable {
    @Parcelize
    data object Loading : PaymentInfoFragmentState()

    @Parcelize
    data class Loaded(
        val balance: String,
        val commissionPercent: String,
        val commissionSum: String,
        val minCommission: String,
        val total: String,
    ) : PaymentInfoFragmentState()
}

@Composable
fun PaymentInfoFragment(state: PaymentInfoFragmentState, currencySymbol: String) = when (state) {
    PaymentInfoFragmentState.Loading -> CardLoading()
    is PaymentInfoFragmentState.Loaded -> PaymentsCard {
        SecondaryText("Сумма: ${state.balance} $currencySymbol")
        // For example, percent "1,5", sum "15,00" and minimum "30,00" with symbol "₽" read
        // "Комиссия 1,5 %: 15,00 ₽ (не менее 30,00 ₽)". Nothing here compares the sum with the
        // minimum.
        SecondaryText("Комиссия ${state.commissionPercent} %: ${state.commissionSum} $currencySymbol (не менее ${state.minCommission} $currencySymbol)")
        TitleText("Итого с комиссией: ${state.total} $currencySymbol")
    }
}
