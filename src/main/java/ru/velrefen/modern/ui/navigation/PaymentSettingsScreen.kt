/*
 * Names the payment settings destination by its route and holds two string key constants.
 */
package ru.velrefen.modern.ui.navigation

object PaymentSettingsScreen : Destination {
    override val route = "paymentSettingsScreen"

    const val PAYMENT_INFO = "paymentInfo"
    const val CACHED_CONFIGURATION_ITEM = "cachedConfigurationItem"
}
