package ru.velrefen.modern.ui.navigation

/**
 * Full-screen viewer of a list of images.
 */
object FullScreenImage : Destination {
    override val route = "fullScreenImage"
}
