/*
 * Wires the calculation formulas screen into navigation. It reads a tariff id from the back stack
 * entry and gets a Hilt view model, then starts loading once per view model instance. Orbit side
 * effects go to handleSideEffect, and the screen is rendered from the current state with its
 * actions sent back to the view model. The finish callback lets the view model close this screen
 * by popping the back stack.
 */
package ru.velrefen.modern.ui.navigation.payments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.payments.payment_info.calculation_formulas_screen.CalculationFormulasScreen
import ru.velrefen.modern.ui.screens.payments.payment_info.calculation_formulas_screen.CalculationFormulasScreenViewModel

@Composable
fun AnimatedContentScope.CalculationFormulasDestination(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    activity: FragmentActivity
) {
    // Bundle.getLong returns 0 when the key is absent, so tariffId is null only when the entry
    // carries no arguments bundle at all.
    val tariffId = backStackEntry.arguments?.getLong("tariffId")
    val viewModel: CalculationFormulasScreenViewModel = hiltViewModel()

    LaunchedEffect(viewModel) {
        viewModel.loadCalculationFormulas(
            tariffId = tariffId,
            finish = { navController.popBackStack() }
        )
    }
    // Side effects go to the payments side effect handler, which needs the activity.
    viewModel.collectSideEffect {
        handleSideEffect(activity = activity, context = activity, sideEffect = it)
    }

    val state = viewModel.collectAsState().value
    CalculationFormulasScreen(
        state = state,
        onAction = { action ->
            viewModel.onCalculationFormulasAction(action)
        }
    )
}
