/*
 * Wires the personal data screen into navigation. It fetches the screen's Hilt view model and
 * hands it to the screen, along with the activity and the nav controller. It also passes action
 * objects for saving, for the two text field clicks and for going back.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.modern.ui.screens.profile.personal_data.PersonalDataScreen
import ru.velrefen.modern.ui.screens.profile.personal_data.PersonalDataScreenViewModel

/**
 * The start destination and the back callback are held only to build the back action on each
 * composition.
 */
internal class PersonalDataDestination(
    private val activity: FragmentActivity,
    private val navController: NavHostController,
    private val startDestination: String,
    private val onBackFromProfileScreenPressed: () -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // hiltViewModel scopes the instance to the current back stack entry, so it persists across
        // recompositions of this destination.
        val viewModel = hiltViewModel<PersonalDataScreenViewModel>()

        PersonalDataScreen(
            activity = activity,
            viewModel = viewModel,
            navController = navController,
            onSave = PersonalDataSaveAction(navController),
            onFirstTextFieldClick = PersonalDataFirstAction(navController),
            onSecondTextFieldClick = PersonalDataSecondAction(navController),
            onBackPressed = PersonalDataBackAction(
                navController = navController,
                onBackFromProfileScreenPressed = onBackFromProfileScreenPressed,
                startDestination = startDestination
            ),
        )
    }
}
