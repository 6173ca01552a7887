/*
 * Hosts the email editing screen. The current address is read from the back-stack entry's email
 * argument, and the view model's side effects are collected against the activity. Back navigation
 * is handed to an action built on the nav controller.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.modern.ui.screens.profile.personal_data.email_screen.EmailScreen
import ru.velrefen.modern.ui.screens.profile.personal_data.email_screen.EmailScreenViewModel

internal class EmailDestination(
    val activity: FragmentActivity,
    val navController: NavHostController,
)
{
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val model = hiltViewModel<EmailScreenViewModel>()
        // Missing arguments or a missing key give an empty string, so the screen always gets a
        // non-null value.
        val email = navBackStackEntry.arguments?.getString("email") ?: ""
        model.collectSideEffect(sideEffect = EmailSideEffect(activity = activity))
        EmailScreen(model = model, email = email, onBackPressed = EmailBackAction(navController = navController))
    }

}
