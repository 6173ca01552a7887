/*
 * Edits the resident's phone number with the shared EditFieldScreen, backed by a view model whose
 * state is a FormState. On a successful save, a toast is posted and the form is marked done, which
 * sends the scaffold back. This screen collects those toasts through profileToastEffect with the
 * activity.
 */
package ru.velrefen.modern.ui.screens.profile.personal_data.phone_number_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.navigation.dashboard.profileToastEffect
import ru.velrefen.modern.ui.screens.profile.EditFieldScreen
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

@HiltViewModel
class PhoneNumberScreenViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<FormState>(loginModel, FormState(), { it(this) }) {

    // The number is trimmed but otherwise sent as typed. A 400 or 409 refusal from the backend
    // stays on the form.
    fun save(phoneNumber: String) = submit({ repository.updatePhoneNumber(phoneNumber.trim()) }) {
        postSideEffect(ShowShortToastSideEffect(msgRes = R.string.profile_saved))
        done()
    }
}

@Composable
fun PhoneNumberScreen(
    activity: FragmentActivity,
    model: PhoneNumberScreenViewModel,
    phoneNumber: String,
    onBackPressed: () -> Unit,
) {
    // Side effects are collected here, so the saved toast posted by save reaches the activity.
    model.collectSideEffect(sideEffect = profileToastEffect(activity))
    val form by model.collectAsState()
    // The phone keyboard type is only a hint to the keyboard; the field still accepts any text.
    EditFieldScreen("Телефон", "Номер телефона", phoneNumber, KeyboardType.Phone, form, model::hideErrorDialog, model::save, onBackPressed)
}
