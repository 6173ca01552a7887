/*
 * Holds the payment settings screen's state, its user events and its side effects. The state wraps
 * one PaymentSettingsFragmentState, and that state starts as loading with no error until something
 * replaces it.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.screens.payments.payment_settings.components.PaymentSettingsFragmentState

@Parcelize
data class PaymentSettingsScreenState(
    val paymentSettingsFragmentState: PaymentSettingsFragmentState = PaymentSettingsFragmentState.Loading(),
) : Parcelable

sealed class PaymentSettingsScreenEvent {
    data object OnBackPressed : PaymentSettingsScreenEvent()
    data object OnAutoPaymentClicked : PaymentSettingsScreenEvent()
    data object OnReceiptReceiptsClicked : PaymentSettingsScreenEvent()
}

sealed class PaymentSettingScreenSideEffect {
    data object Logout : PaymentSettingScreenSideEffect()
}
