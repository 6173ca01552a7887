package ru.velrefen.modern.ui.navigation

/**
 * A new pass (KPP) request for a visitor or a car.
 */
object NewKppCreateRequest : Destination {
    override val route = "newKppCreateRequest"
}
