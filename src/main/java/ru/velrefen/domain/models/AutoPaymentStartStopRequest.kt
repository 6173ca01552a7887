package ru.velrefen.domain.models

/**
 * Body of the start and stop calls: the auto payment's id and the e-mail receipts go to.
 */
data class AutoPaymentStartStopRequest(
    val id: Long,
    val email: String?,
)
