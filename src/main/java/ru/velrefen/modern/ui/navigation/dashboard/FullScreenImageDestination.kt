/*
 * Shows a full-screen image viewer. Hilt supplies the view model, and the image URLs come from the
 * back-stack entry's string-list argument. Side effects and the back action both go through the
 * activity, not a nav controller.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageScreen
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageViewModel

internal class FullScreenImageDestination(
    val activity: FragmentActivity,
)
{
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val model = hiltViewModel<FullScreenImageViewModel>()
        val urls = navBackStackEntry.arguments?.getStringArrayList("imageUrlList")
        model.collectSideEffect(sideEffect = FullScreenImageSideEffect(activity = activity))
        // If the list is missing, a one-element list is used instead. The counter is always hidden
        // on this route.
        FullScreenImageScreen(model = model, imageListUrls = urls ?: listOf(""), showCounter = false, onBackPressed = FullScreenImageBackAction(activity))
    }

}
