/*
 * Edits the resident's e-mail with the shared EditFieldScreen. The view model's whole state is a
 * FormState, so withForm just applies each change to the state itself. Saving trims the address,
 * sends it through submit, and on success posts a toast and marks the form done, which makes the
 * scaffold go back.
 */
package ru.velrefen.modern.ui.screens.profile.personal_data.email_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.input.KeyboardType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.screens.profile.EditFieldScreen
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

@HiltViewModel
class EmailScreenViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<FormState>(loginModel, FormState(), { it(this) }) {

    // Leading and trailing spaces are stripped before sending. A 400 or 409 refusal appears under
    // the field instead of closing the screen.
    fun save(email: String) = submit({ repository.updateEmail(email.trim()) }) {
        postSideEffect(ShowShortToastSideEffect(msgRes = R.string.profile_saved))
        done()
    }
}

@Composable
fun EmailScreen(model: EmailScreenViewModel, email: String, onBackPressed: () -> Unit) {
    // The collected state is the FormState itself.
    val form by model.collectAsState()
    EditFieldScreen("Эл. почта", "Эл. почта", email, KeyboardType.Email, form, model::hideErrorDialog, model::save, onBackPressed)
}
