/*
 * Shows the resident's name, phone and e-mail from ProfileViewModel and links to the profile's
 * sub-screens. The user is reloaded each time the screen enters composition. Logging out goes
 * through a confirmation dialog, which calls the view model with the activity.
 */
package ru.velrefen.modern.ui.screens.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.ui.components.dialogs.DialogState
import ru.velrefen.modern.ui.components.dialogs.YesNoDialog
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.navigation.ProfileRoutes
import ru.velrefen.modern.ui.screens.profile.settings.components.ButtonPreference
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

@Composable
fun ProfileScreen(
    activity: FragmentActivity,
    viewModel: ProfileViewModel,
    navController: NavHostController,
    onBackPressed: () -> Unit,
) {
    val state by viewModel.collectAsState()
    val logoutDialog = remember { DialogState("Выход", AnnotatedString("Выйти из аккаунта?")) }
    // Keyed on Unit, so the load runs once per entry into composition, which picks up changes made
    // on the sub-screens.
    LaunchedEffect(Unit) { viewModel.load() }
    BackHandler(onBack = onBackPressed)
    ProfileScaffold("Профиль", onBackPressed, state.form, viewModel::hideErrorDialog) {
        val user = state.user
        // Until the user arrives, a loading line takes the place of the three text lines.
        if (user == null) {
            TextLineLoading(Modifier.fillMaxWidth(), 72.dp)
        } else {
            // Null name parts are dropped, but empty ones are kept. For example, surname "A", name
            // "B" and middle name "" give "A B " with a trailing space.
            Text(listOfNotNull(user.surname, user.name, user.middleName).joinToString(" "), style = velrefenTypography.h6)
            Text(user.phoneNumber.orEmpty(), color = ColorVelrefen.basicOnBgSecondary)
            Text(user.email.orEmpty(), color = ColorVelrefen.basicOnBgSecondary)
        }
        ButtonPreference("Личные данные") { navController.navigate(ProfileRoutes.PERSONAL_DATA) }
        ButtonPreference("Недвижимость") { navController.navigate(ProfileRoutes.PROPERTY) }
        ButtonPreference("Двухфакторная аутентификация") { navController.navigate(ProfileRoutes.SECOND_FACTOR_AUTH_SETTINGS) }
        ButtonPreference("Настройки приложения") { navController.navigate(ProfileRoutes.APP_SETTINGS) }
        // This only opens the dialog; nothing is ended until the user confirms.
        ButtonPreference("Выйти") { logoutDialog.isVisible = true }
    }
    // On confirmation, the activity is passed as the Context that logout needs to clear data and
    // restart the app.
    YesNoDialog(logoutDialog) { viewModel.logout(activity) }
}
