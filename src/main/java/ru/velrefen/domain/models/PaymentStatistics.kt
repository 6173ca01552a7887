package ru.velrefen.domain.models

/**
 * Payment statistics of a personal account, with the account as it is after the latest payments.
 */
data class PaymentStatistics(
    val personalAccount: PersonalAccount? = null,
)
