/*
 * Hosts the screen for editing the user's first, last and middle names. The names are read from
 * the incoming back-stack entry, with empty strings as the default, and are passed to the screen
 * along with the collected view-model state. A one-time effect keeps the current back-stack
 * entry's arguments in line with the names in the Default state. User actions and back navigation
 * go through separate action objects.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.profile.personal_data.user_full_name_screen.UserFullNameScreen
import ru.velrefen.modern.ui.screens.profile.personal_data.user_full_name_screen.UserFullNameScreenViewModel

internal class UserFullNameDestination(
    val activity: FragmentActivity,
    val navController: NavHostController,
)
{
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val model = hiltViewModel<UserFullNameScreenViewModel>()
        val firstName = navBackStackEntry.arguments?.getString("userName") ?: ""
        val lastName = navBackStackEntry.arguments?.getString("userSurname") ?: ""
        val middleName = navBackStackEntry.arguments?.getString("userMiddleName") ?: ""
        model.collectSideEffect(sideEffect = UserFullNameSideEffect(activity = activity))
        val state = model.collectAsState().value
        // The effect is keyed on the model, so it runs once per view-model instance. It compares
        // the arguments with the state read in the composition that launched it. If any name
        // differs, it writes all three names from that Default state into the current entry's
        // arguments.
        LaunchedEffect(model) {
            if (
                firstName != state.firstName
                || lastName != state.lastName
                || middleName != state.middleName
            )
            {
                navController.currentBackStackEntry?.arguments?.putString("userName", state.firstName)
                navController.currentBackStackEntry?.arguments?.putString("userSurname", state.lastName)
                navController.currentBackStackEntry?.arguments?.putString("userMiddleName", state.middleName)
            }
        }
        UserFullNameScreen(state = state, intents = UserFullNameNameAction(model), firstName = firstName, lastName = lastName, middleName = middleName, onBackPressed = UserFullNameBackAction(navController = navController))
    }

}
