package ru.velrefen.modern.ui.navigation

/**
 * A category of the services catalogue.
 */
object Category : Destination {
    override val route = "category"
}
