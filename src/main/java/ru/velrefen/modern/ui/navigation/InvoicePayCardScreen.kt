/*
 * Names the invoice card payment destination by its route and holds three string key constants.
 */
package ru.velrefen.modern.ui.navigation

object InvoicePayCardScreen : Destination {
    override val route = "invoicePayCardScreen"

    const val PAYMENT_INFO = "paymentInfo"
    const val CONFIGURATION_ITEM = "configurationItem"
    const val INVOICE_ID = "invoiceId"
}
