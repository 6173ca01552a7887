/*
 * Holds the state and the ViewModel that request and check second-factor codes. The class is open,
 * and the TOTP and phone ViewModels subclass it without changes, so the e-mail, phone and TOTP
 * screens share these code paths.
 */
package ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

/**
 * [destination] is where the code was sent.
 */
data class ConfirmSecondFactorState(
    val destination: String? = null,
    val form: FormState = FormState(),
)

/**
 * Turns a second factor on once the backend accepts the code entered.
 */
@HiltViewModel
open class ConfirmSecondFactorViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<ConfirmSecondFactorState>(loginModel, ConfirmSecondFactorState(), { copy(form = it(form)) }) {

    fun sendCode(factor: SecondFactorAuthType) {
        // Stores the destination the backend reports; a resend replaces it.
        submit({ repository.sendSecondFactorCode(factor) }) { reduce { state.copy(destination = it) } }
    }

    fun confirm(factor: SecondFactorAuthType, code: String) {
        // Surrounding spaces are cut, so " 123456 " is sent as "123456".
        submit({ repository.confirmSecondFactor(factor, code.trim()) }) {
            postSideEffect(ShowShortToastSideEffect(msgRes = R.string.second_factor_enabled))
            // Runs after the success toast is posted, so the toast is queued before done() acts.
            done()
        }
    }
}

@HiltViewModel
class ConfirmPhoneSecondFactorViewModel @Inject constructor(
    repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ConfirmSecondFactorViewModel(repository, loginModel)
