package ru.velrefen.modern.ui.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

/**
 * Navigates to [route] and hands [arguments] to the new back stack entry, whose
 * NavBackStackEntry.arguments then hold every value of the bundle (Parcelables and lists
 * included). The routes declare no arguments of their own, so the values travel in the bundle
 * rather than in the route string.
 *
 * @throws IllegalArgumentException when the current graph has no destination with [route].
 */
fun NavController.navigate(
    route: String,
    arguments: Bundle? = null,
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    val destination = requireNotNull(graph.findNode(route)) {
        "Navigation destination $route cannot be found in the navigation graph $graph"
    }
    navigate(destination.id, arguments, navOptions(builder))
}
