/*
 * Lists the resident's full name, e-mail and phone number as tappable rows, and reloads the user
 * from PersonalDataScreenViewModel on each entry. Name and e-mail taps go to the caller along with
 * the current user. The phone tap navigates on its own and passes the number in a bundle.
 */
package ru.velrefen.modern.ui.screens.profile.personal_data

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.models.user.User
import ru.velrefen.modern.ui.navigation.ProfileRoutes
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.profile.InfoRow
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit

/**
 * The full name ([onFirstTextFieldClick]), e-mail ([onSecondTextFieldClick]) and phone number,
 * each opening its editing; [onSave] closes the screen.
 */
@Composable
fun PersonalDataScreen(
    activity: FragmentActivity,
    viewModel: PersonalDataScreenViewModel,
    navController: NavHostController,
    onSave: () -> Unit,
    onFirstTextFieldClick: (User) -> Unit,
    onSecondTextFieldClick: (User) -> Unit,
    onBackPressed: () -> Unit,
) {
    val state by viewModel.collectAsState()
    LaunchedEffect(Unit) { viewModel.load() }
    BackHandler(onBack = onBackPressed)
    ProfileScaffold("Личные данные", onBackPressed, state.form, viewModel::hideErrorDialog) {
        // Before the load finishes, the rows are built from a User with its default values, so
        // they are already tappable.
        val user = state.user ?: User()
        // When every name part is null, the joined string is empty, and InfoRow shows its
        // placeholder instead.
        InfoRow("ФИО", listOfNotNull(user.surname, user.name, user.middleName).joinToString(" ")) { onFirstTextFieldClick(user) }
        InfoRow("Эл. почта", user.email) { onSecondTextFieldClick(user) }
        InfoRow("Телефон", user.phoneNumber) {
            // The number goes under the key phoneNumber and may be null.
            navController.navigate(ProfileRoutes.PHONE_NUMBER, bundleOf("phoneNumber" to user.phoneNumber))
        }
        // The button only calls onSave, and it is disabled while the form is busy.
        ProfileSubmit("Готово", state.form, onSave)
    }
}
