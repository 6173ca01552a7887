package ru.velrefen.modern.ui.navigation

/**
 * The payments section's start screen: invoices and debts of the resident's accounts.
 */
object Payments : Destination {
    override val route = "payments"
}
