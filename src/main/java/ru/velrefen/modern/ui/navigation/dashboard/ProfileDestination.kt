/*
 * Renders the profile screen for a navigation entry. It supplies a Hilt view model scoped to the
 * back stack entry, the activity and the nav controller. It also supplies a back action built from
 * the start destination and the callback passed in.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.modern.ui.screens.profile.ProfileScreen
import ru.velrefen.modern.ui.screens.profile.ProfileViewModel

internal class ProfileDestination(
    private val activity: FragmentActivity,
    private val navController: NavHostController,
    private val startDestination: String,
    private val onBackFromProfileScreenPressed: () -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<ProfileViewModel>()

        ProfileScreen(
            activity = activity,
            viewModel = viewModel,
            navController = navController,
            onBackPressed = ProfileBackAction(
                navController = navController,
                onBackFromProfileScreenPressed = onBackFromProfileScreenPressed,
                startDestination = startDestination
            )
        )
    }
}
