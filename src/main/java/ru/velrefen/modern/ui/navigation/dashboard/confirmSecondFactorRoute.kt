/*
 * Renders the screen that confirms a chosen second factor. invoke reads the factor type from the
 * back stack entry's arguments and attaches an activity-bound side-effect handler. It then passes
 * the model, activity, factor, a back callback and the nav controller to
 * ConfirmSecondFactorScreen.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm.ConfirmSecondFactorScreen
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm.ConfirmSecondFactorViewModel

class confirmSecondFactorRoute(
    private val activity: FragmentActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val model = hiltViewModel<ConfirmSecondFactorViewModel>()
        // The factor travels as a Parcelable under the key "factor". With no arguments or no such
        // key, this is null.
        val factor = backStackEntry.arguments?.getParcelable<SecondFactorAuthType>("factor")
        model.collectSideEffect(sideEffect = confirmSecondFactorSideEffect(activity))

        ConfirmSecondFactorScreen(
            model,
            activity,
            factor ?: SecondFactorAuthType.EMAIL,
            confirmSecondFactorOnBack(navController),
            navController
        )
    }
}
