package ru.velrefen.domain.models

/**
 * A payment in the history of a personal account: [serviceType] is the name of what was paid
 * ("UTILITIES", "UTILITIES_WITH_INSURANCE", "TICKET", ...), [date] is "yyyy-MM-dd".
 */
data class Payment(
    val id: Long = 0L,
    val date: String? = null,
    val sum: Double = 0.0,
    val serviceType: String? = null,
    val status: String? = null,
)
