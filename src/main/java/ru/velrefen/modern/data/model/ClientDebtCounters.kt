package ru.velrefen.modern.data.model

/**
 * How many unpaid bills the resident has: utilities, capital repair and services, in total and per
 * address.
 */
data class ClientDebtCounters(
    val utilitiesBillsCount: Long? = null,
    val repairBillsCount: Long? = null,
    val serviceBillsCount: Long? = null,
    val configurationItemsDebtCounters: List<ConfigurationItemDebtCounters>? = null,
) {

    data class ConfigurationItemDebtCounters(
        val configurationItemId: Long = 0L,
        val utilitiesBillsCount: Long? = null,
        val repairBillsCount: Long? = null,
    )
}
