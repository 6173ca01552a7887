/*
 * Renders the screen for turning on the TOTP second factor for this navigation route. It reads the
 * secret key from the back-stack entry and sends the view model's side effects to the activity. It
 * also gives the nav controller to the screen, both for the back action and for onward routing.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.EnableTotpFactorScreen
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.EnableTotpFactorViewModel

internal class EnableTotpFactorDestination(
    val activity: FragmentActivity,
    val navController: NavHostController,
)
{
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val model = hiltViewModel<EnableTotpFactorViewModel>()
        // This is null when the entry has no arguments or no such key, and the screen receives the
        // nullable value unchanged.
        val secretKey = navBackStackEntry.arguments?.getString("totpSecretKey")
        model.collectSideEffect(sideEffect = EnableTotpFactorSideEffect(activity = activity))
        EnableTotpFactorScreen(model = model, activity = activity, totpSecretKey = secretKey, onBackPressed = EnableTotpFactorBackAction(navController), navController = navController)
    }

}
