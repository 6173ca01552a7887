package ru.velrefen.modern.ui.navigation

/**
 * The prompt asking the resident to review the app.
 */
object VelrefenAppReview : Destination {
    override val route = "velrefenAppReview"
}
