package ru.velrefen.modern.ui.navigation

/**
 * The description of one service, from which a request is ordered.
 */
object ServiceInfo : Destination {
    override val route = "serviceInfo"
}
