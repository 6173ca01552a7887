/*
 * Supplies the content lambda for the phone number destination, handing PhoneNumberScreen the
 * activity, a Hilt view model scoped to the back stack entry, the "phoneNumber" argument and a
 * back action built from the nav controller.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.modern.ui.screens.profile.personal_data.phone_number_screen.PhoneNumberScreen
import ru.velrefen.modern.ui.screens.profile.personal_data.phone_number_screen.PhoneNumberScreenViewModel

/**
 * A missing arguments bundle or a missing "phoneNumber" key yields an empty string, so the screen
 * never receives null.
 */
fun DashboardPhoneNumberRoute(
    activity: FragmentActivity,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val phoneNumberScreenViewModel = hiltViewModel<PhoneNumberScreenViewModel>()
    val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

    PhoneNumberScreen(activity, phoneNumberScreenViewModel, phoneNumber, PhoneNumberBackAction(navController))
}
