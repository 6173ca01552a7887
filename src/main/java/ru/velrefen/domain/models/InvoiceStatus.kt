package ru.velrefen.domain.models

/**
 * Filters over bills, as the backend names them in [statusName]: waiting for payment covers the
 * "not_paid", "paying", "part_paid", "processed" and "error" bills; payment exists covers "paid".
 */
enum class InvoiceStatus(val statusName: String) {
    STATUS_PAYMENT_WAITING("payment_waiting"),
    STATUS_PAYMENT_EXIST("payment_exist"),
}
