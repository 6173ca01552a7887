package ru.velrefen.modern.ui.screens.profile.personal_data

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.modern.ui.screens.profile.ProfileViewModel

/**
 * The resident's personal data: the profile's user, loaded on every opening.
 */
@HiltViewModel
class PersonalDataScreenViewModel @Inject constructor(
    userModel: UserModelOperations,
    loginModel: LoginModelOperations,
) : ProfileViewModel(userModel, loginModel)
