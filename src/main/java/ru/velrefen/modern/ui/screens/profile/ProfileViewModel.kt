package ru.velrefen.modern.ui.screens.profile

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.user.User
import ru.velrefen.helpers.ProfileHelper

data class ProfileState(
    val user: User? = null,
    val form: FormState = FormState(),
)

/**
 * The resident's profile, loaded on every opening so that changes made deeper in read back.
 */
@HiltViewModel
open class ProfileViewModel @Inject constructor(
    private val userModel: UserModelOperations,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<ProfileState>(loginModel, ProfileState(), { copy(form = it(form)) }) {

    fun load() {
        userModel.getUserInfo(
            { info -> intent { reduce { state.copy(user = info.user) } } },
            { error -> handleError(error) },
        )
    }

    /**
     * Ends the session on the backend, then clears the resident's data and restarts the app.
     */
    fun logout(context: Context) {
        loginModel.logout { ProfileHelper.logout(context) }
    }
}
