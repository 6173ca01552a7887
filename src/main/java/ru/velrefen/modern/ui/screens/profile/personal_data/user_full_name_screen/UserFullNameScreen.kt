/*
 * Edits the surname, first name and middle name in three fields seeded from the given arguments,
 * and sends them through the UserFullNameNameAction intents. The request status and the error
 * dialog come from the form inside the Default state.
 */
package ru.velrefen.modern.ui.screens.profile.personal_data.user_full_name_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import ru.velrefen.modern.ui.navigation.dashboard.UserFullNameNameAction
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit
import ru.velrefen.modern.ui.screens.profile.ProfileTextField

@Composable
fun UserFullNameScreen(
    state: UserFullNameScreenState,
    intents: UserFullNameNameAction,
    firstName: String,
    lastName: String,
    middleName: String,
    onBackPressed: () -> Unit,
) {
    // Default is the only variant of the sealed interface, so this cast holds for every state it
    // can receive.
    val form = (state as UserFullNameScreenState.Default).form
    // The fields start from the arguments, not from the names in the state, and they survive
    // configuration changes.
    var first by rememberSaveable { mutableStateOf(firstName) }
    var last by rememberSaveable { mutableStateOf(lastName) }
    var middle by rememberSaveable { mutableStateOf(middleName) }
    ProfileScaffold("ФИО", onBackPressed, form, intents::hideErrorDialog) {
        ProfileTextField(last, "Фамилия", { last = it })
        ProfileTextField(first, "Имя", { first = it })
        ProfileTextField(middle, "Отчество", { middle = it })
        // The arguments go in first, last, middle order, even though the fields show the surname
        // first.
        ProfileSubmit("Сохранить", form) { intents.save(first, last, middle) }
    }
}
