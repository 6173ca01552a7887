/*
 * Renders the calls history screen for one navigation entry. It gets a Hilt view model, exposes
 * the view model's Orbit state to Compose, starts its navigation effect handling, and passes the
 * screen the intercom name from the entry's arguments.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory.CallsHistoryScreen
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory.CallsHistoryScreenViewModel

internal class CallsHistoryDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<CallsHistoryScreenViewModel>()
        val state by viewModel.collectAsState()

        // The effect is keyed on the view model, so the coroutine survives recompositions and is
        // cancelled when this destination leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.callsHistoryEffect(navController)
        }

        // If the arguments bundle or the intercom_name key is missing, the screen gets an empty
        // name.
        CallsHistoryScreen(
            intercom = backStackEntry.arguments?.getString("intercom_name") ?: "",
            state = state,
            onBackPressed = CallsHistoryBackAction(viewModel)
        )
    }
}
