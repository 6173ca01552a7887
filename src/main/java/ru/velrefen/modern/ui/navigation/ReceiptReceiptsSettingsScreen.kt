/*
 * Names the receipt settings destination by its route and holds one string key constant.
 */
package ru.velrefen.modern.ui.navigation

object ReceiptReceiptsSettingsScreen : Destination {
    override val route = "receiptReceiptsSettingsScreen"

    const val CACHED_CONFIGURATION_ITEM = "cachedConfigurationItem"
}
