/*
 * Builds the intercoms destination content with the same wiring as the cameras route.
 * IntercomsScreenViewModel state drives IntercomsScreen, and intents flow back through
 * IntercomsIntentHandler. Side effects reach a handler bound to the activity, and navigation is
 * driven with the nav controller.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.IntercomsScreen
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.IntercomsScreenViewModel

fun DashboardIntercomsRoute(
    navController: NavHostController,
    activity: FragmentActivity
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    val intercomsViewModel = hiltViewModel<IntercomsScreenViewModel>()

    val intercomsScreenState by intercomsViewModel.collectAsState()

    LaunchedEffect(key1 = intercomsViewModel) {
        // Launched once per view model instance and cancelled when this destination leaves
        // composition, so state-driven recompositions do not start the navigation call again.
        IntercomsNavigationEffect(intercomsViewModel, navController)
    }

    intercomsViewModel.collectSideEffect(sideEffect = IntercomsSideEffects(activity))

    IntercomsScreen(
        screenState = intercomsScreenState,
        intentHandler = IntercomsIntentHandler(intercomsViewModel)
    )
}
