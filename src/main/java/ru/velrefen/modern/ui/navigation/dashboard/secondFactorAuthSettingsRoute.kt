/*
 * Renders the second-factor settings destination. invoke gets a Hilt view model scoped to the
 * current back stack entry and subscribes an activity-bound handler to its side effects. It then
 * builds the screen with back, open and close callbacks, each made from the same nav controller.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.SecondFactorAuthSettingsScreen
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.SecondFactorAuthSettingsViewModel

class secondFactorAuthSettingsRoute(
    private val navController: NavHostController,
    private val activity: FragmentActivity
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val model = hiltViewModel<SecondFactorAuthSettingsViewModel>()
        // Orbit's collectSideEffect ties collection to this composable, so effects are handled
        // only while this destination is composed.
        model.collectSideEffect(sideEffect = secondFactorAuthSettingsSideEffect(activity))

        SecondFactorAuthSettingsScreen(
            model,
            secondFactorAuthSettingsOnBack(navController),
            secondFactorAuthSettingsOnOpen(navController),
            secondFactorAuthSettingsOnClose(navController),
            navController
        )
    }
}
