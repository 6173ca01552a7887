package ru.velrefen.modern.ui.navigation

/**
 * A subcategory of the services catalogue.
 */
object Subcategory : Destination {
    override val route = "subcategory"
}
