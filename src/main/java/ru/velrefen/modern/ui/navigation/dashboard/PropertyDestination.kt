/*
 * Shows the property screen and drives it from one Hilt view model along three paths. Orbit side
 * effects become long or short toasts on the activity. The view model's state is collected for the
 * screen, and its navigation effect handling runs in a coroutine keyed on the view model. The back
 * action is built from the same view model.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import android.widget.Toast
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
import ru.velrefen.modern.ui.screens.profile.property.PropertyScreen
import ru.velrefen.modern.ui.screens.profile.property.PropertyScreenViewModel

internal class PropertyDestination(
    private val activity: FragmentActivity,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<PropertyScreenViewModel>()

        viewModel.collectSideEffect {
            // A literal message takes priority over the resource id, so the text comes from msgRes
            // through getString only when msg is null. The two branches differ only in toast
            // duration.
            when (it) {
                is ShowLongToastSideEffect -> Toast.makeText(
                    activity,
                    it.msg ?: activity.getString(it.msgRes),
                    Toast.LENGTH_LONG
                ).show()
                is ShowShortToastSideEffect -> Toast.makeText(
                    activity,
                    it.msg ?: activity.getString(it.msgRes),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        val state by viewModel.collectAsState()

        LaunchedEffect(viewModel) {
            viewModel.propertyEffect(navController)
        }

        PropertyScreen(
            state = state,
            onBackPressed = PropertyAction(viewModel),
        )
    }
}
