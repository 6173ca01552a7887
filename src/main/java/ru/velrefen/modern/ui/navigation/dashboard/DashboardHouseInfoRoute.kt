/*
 * Builds the house info destination content. HouseInfoScreenViewModel gets its navigation
 * coroutine, side-effect handler and state collection set up before HouseInfoScreen is composed
 * with that state and an intent handler bound to the same view model.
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
import ru.velrefen.modern.ui.screens.house_info.HouseInfoScreen
import ru.velrefen.modern.ui.screens.house_info.HouseInfoScreenViewModel

fun DashboardHouseInfoRoute(
    navController: NavHostController,
    activity: FragmentActivity
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    val houseInfoScreenViewModel = hiltViewModel<HouseInfoScreenViewModel>()

    LaunchedEffect(key1 = houseInfoScreenViewModel) {
        // The LaunchedEffect key is the view model, so recompositions caused by state changes do
        // not restart this call; it ends when the destination leaves composition.
        HouseInfoNavigationEffect(houseInfoScreenViewModel, navController)
    }

    houseInfoScreenViewModel.collectSideEffect(sideEffect = HouseInfoSideEffects(activity))
    val screenState by houseInfoScreenViewModel.collectAsState()

    HouseInfoScreen(
        screenState = screenState,
        intentHandler = HouseInfoIntentHandler(houseInfoScreenViewModel)
    )
}
