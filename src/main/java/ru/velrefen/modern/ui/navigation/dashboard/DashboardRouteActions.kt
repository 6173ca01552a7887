/*
 * The side-effect handlers, navigation effects, intent handlers and back actions the dashboard's
 * routes build around their view models.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.fragment.app.FragmentActivity
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageSideEffect as FullScreenImageEffect

/** Back from a screen whose back goes through the activity, as the system back does. */
internal class FullScreenImageBackAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

internal fun FullScreenImageSideEffect(activity: FragmentActivity): suspend (FullScreenImageEffect) -> Unit = { sideEffect ->
    when (sideEffect) {
        FullScreenImageEffect.Logout -> ProfileHelper.logout(activity)
    }
}
