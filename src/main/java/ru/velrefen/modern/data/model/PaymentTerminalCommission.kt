package ru.velrefen.modern.data.model

/**
 * A payment terminal's terms. [paymentSystem] is the name of a PaymentInfo.PaymentSystem constant;
 * [commissionDouble] is a fraction (0.01 is 1 %); [minCommissionEdge] is in kopecks; [offerUrl]
 * is the terminal's offer.
 */
data class PaymentTerminalCommission(
    val paymentSystem: String? = null,
    val commissionDouble: Double? = null,
    val minCommissionEdge: Long? = null,
    val offerUrl: String? = null,
)
