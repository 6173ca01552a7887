/*
 * Passes the navigation controller and both payment models to the payment info screen's view model
 * init, and suspends until that call returns.
 */
package ru.velrefen.modern.ui.navigation.payments

import androidx.navigation.NavHostController
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.payment_info.PaymentInfoScreenViewModel

internal suspend fun initPaymentInfoScreen(
    viewModel: PaymentInfoScreenViewModel,
    navController: NavHostController,
    configurationItem: ConfigurationItem,
    paymentInfo: PaymentInfo
) {
    // Named arguments keep each value tied to the matching init parameter.
    viewModel.init(
        navController = navController,
        configurationItem = configurationItem,
        paymentInfo = paymentInfo
    )
}
