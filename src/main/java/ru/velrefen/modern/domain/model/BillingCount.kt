package ru.velrefen.modern.domain.model

/**
 * Counts of the resident's service bills by status, and [count]: how many match the statuses the
 * request asked for.
 */
data class BillingCount(
    val notPaid: Long = 0L,
    val paying: Long = 0L,
    val partPaid: Long = 0L,
    val processed: Long = 0L,
    val error: Long = 0L,
    val paid: Long = 0L,
    val count: Long = 0L,
)
