/*
 * Names the auto-payment settings destination by its route and holds three string key constants.
 */
package ru.velrefen.modern.ui.navigation

object AutoPaymentSettingsScreen : Destination {
    override val route = "autoPaymentSettingsScreen"

    const val PAYMENT_INFO = "paymentInfo"
    const val CACHED_CONFIGURATION_ITEM = "cachedConfigurationItem"
    const val CHECK_PAYMENT_RESULT = "checkPaymentResult"
}
