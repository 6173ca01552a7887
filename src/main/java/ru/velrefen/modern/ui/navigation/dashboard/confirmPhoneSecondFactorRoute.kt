/*
 * Renders the phone second-factor confirmation screen. Unlike the general confirm route, it reads
 * nothing from the back stack entry. invoke only gets the Hilt view model and attaches the
 * activity-bound side-effect handler. It then passes the model, the activity, a back callback made
 * from the nav controller, and the controller itself.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm.ConfirmPhoneSecondFactorScreen
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm.ConfirmPhoneSecondFactorViewModel

class confirmPhoneSecondFactorRoute(
    private val activity: FragmentActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val model = hiltViewModel<ConfirmPhoneSecondFactorViewModel>()
        model.collectSideEffect(sideEffect = confirmPhoneSecondFactorSideEffect(activity))

        ConfirmPhoneSecondFactorScreen(
            model,
            activity,
            confirmPhoneSecondFactorOnBack(navController),
            navController
        )
    }
}
