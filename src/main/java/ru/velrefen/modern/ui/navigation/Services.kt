package ru.velrefen.modern.ui.navigation

/**
 * The services section's start screen: the catalogue's root categories.
 */
object Services : Destination {
    override val route = "services"
}
