/*
 * Builds the cameras destination content. State from CamerasScreenViewModel is collected as
 * Compose state for CamerasScreen, and side effects go to a handler built from the activity.
 * Intents return to the view model through CamerasIntentHandler, and navigation runs separately
 * with the nav controller.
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
import ru.velrefen.modern.features.intercom.presentation.screens.cameras.CamerasScreen
import ru.velrefen.modern.features.intercom.presentation.screens.cameras.CamerasScreenViewModel

fun DashboardCamerasRoute(
    activity: FragmentActivity,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    val camerasScreenViewModel = hiltViewModel<CamerasScreenViewModel>()

    camerasScreenViewModel.collectSideEffect(sideEffect = CamerasSideEffects(activity))
    val camerasScreenState by camerasScreenViewModel.collectAsState()

    LaunchedEffect(camerasScreenViewModel) {
        // Keyed on the view model, this coroutine starts when the destination enters composition,
        // is cancelled when it leaves, and restarts only for a new view model instance.
        CamerasNavigationEffect(camerasScreenViewModel, navController)
    }

    CamerasScreen(
        screenState = camerasScreenState,
        intentHandler = CamerasIntentHandler(camerasScreenViewModel)
    )
}
