/*
 * Saves the resident's full name. The state keeps the last saved names plus a FormState reached
 * through withForm. The initial names come from the route arguments in SavedStateHandle, and
 * missing ones become empty strings. On success, the names are replaced by those the backend
 * returns, a toast is posted and the form is marked done.
 */
package ru.velrefen.modern.ui.screens.profile.personal_data.user_full_name_screen

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

sealed interface UserFullNameScreenState {
    /**
     * The names as saved last; they start from the route's arguments.
     */
    data class Default(
        val firstName: String = "",
        val lastName: String = "",
        val middleName: String = "",
        val form: FormState = FormState(),
    ) : UserFullNameScreenState
}

/**
 * The saved-state keys map userName to the first name and userSurname to the last name.
 */
@HiltViewModel
class UserFullNameScreenViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
    savedStateHandle: SavedStateHandle,
) : ProfileBaseViewModel<UserFullNameScreenState.Default>(
    loginModel,
    UserFullNameScreenState.Default(
        savedStateHandle["userName"] ?: "",
        savedStateHandle["userSurname"] ?: "",
        savedStateHandle["userMiddleName"] ?: "",
    ),
    { copy(form = it(form)) },
) {
    // All three names are trimmed before sending. Null parts in the reply become empty strings in
    // the state, and this happens before the toast and done.
    fun save(firstName: String, lastName: String, middleName: String) =
        submit({ repository.updateFullName(firstName.trim(), lastName.trim(), middleName.trim()) }) { user ->
            reduce { state.copy(firstName = user.name.orEmpty(), lastName = user.surname.orEmpty(), middleName = user.middleName.orEmpty()) }
            postSideEffect(ShowShortToastSideEffect(msgRes = R.string.profile_saved))
            done()
        }
}
