/*
 * Passes the navigation controller and the optional configuration item, payment info and
 * payment-check result unchanged to the auto-payment settings view model's init; being suspend, it
 * must run inside a coroutine.
 */
package ru.velrefen.modern.ui.navigation.payments

import androidx.navigation.NavHostController
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings.AutoPaymentSettingsScreenViewModel

/**
 * Any of the three optional arguments may be null and is forwarded as is.
 */
internal suspend fun autoPaymentSettingsInitEffect(
    viewModel: AutoPaymentSettingsScreenViewModel,
    navController: NavHostController,
    configurationItem: ConfigurationItem?,
    paymentInfo: PaymentInfo?,
    checkPaymentResult: Int?,
) {
    viewModel.init(
        navController,
        configurationItem,
        paymentInfo,
        checkPaymentResult
    )
}
