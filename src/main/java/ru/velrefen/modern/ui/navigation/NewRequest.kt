/*
 * Names the new-request destination by its route and holds string key constants beside two Long
 * constants.
 */
package ru.velrefen.modern.ui.navigation

object NewRequest : Destination {
    override val route = "newRequest"

    const val SELECTED_CONFIGURATION_ITEM = "selectedConfigurationItem"
    const val SYSTEM_SERVICE_NAME = "systemServiceName"
    /**
     * Unlike the other constants here, these two are Long values, not string keys.
     */
    const val SYSTEM_SERVICE_ID = 6L
    const val VERIFICATION_SERVICE_ID = 5L
    const val SERVICE_ID = "serviceId"
    const val SERVICE_PRODUCT_COUNT = "serviceProductCount"
    const val SELECTED_TIME_SLOT = "selectedTimeSlot"
    const val SELECTED_DATES_TIME_SLOT = "selectedDatesTimeSlot"
    const val SOURCE = "source"
}
