package ru.velrefen.modern.ui.navigation

/**
 * A screen of a navigation graph, registered and navigated to by its [route].
 */
interface Destination {
    val route: String
}
