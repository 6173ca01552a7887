/*
 * Names the pay destination by its route and holds four string key constants.
 */
package ru.velrefen.modern.ui.navigation

object PayScreen : Destination {
    override val route = "payScreen"

    const val PAYMENT_INFO = "paymentInfo"
    const val CONFIGURATION_ITEM = "configurationItem"
    const val INVOICE = "invoice"
    const val AUTO_PAYMENT = "autoPayment"
}
