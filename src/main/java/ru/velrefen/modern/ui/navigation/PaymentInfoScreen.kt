/*
 * Names the payment info destination by its route and holds two string key constants.
 */
package ru.velrefen.modern.ui.navigation

object PaymentInfoScreen : Destination {
    override val route = "paymentInfoScreen"

    const val PAYMENT_INFO = "paymentInfo"
    /**
     * Its value is configurationItem, while PaymentSettingsScreen uses cachedConfigurationItem for
     * the same constant name.
     */
    const val CACHED_CONFIGURATION_ITEM = "configurationItem"
}
