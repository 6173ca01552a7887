/*
 * Names the receipts destination by its route and holds two string key constants.
 */
package ru.velrefen.modern.ui.navigation

object ReceiptsScreen : Destination {
    override val route = "receiptsScreen"

    const val PAYMENT_INFO = "paymentInfo"
    /**
     * As in PaymentInfoScreen, this constant's value is configurationItem, not
     * cachedConfigurationItem.
     */
    const val CACHED_CONFIGURATION_ITEM = "configurationItem"
}
