/*
 * Loads and switches the user's second factors through ProfileRepository, keeping the list and the
 * shared form state in one state object. Requests go through the base class's submit, whose second
 * block receives the result of the call.
 */
package ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.profile.SecondFactor
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

data class SecondFactorAuthSettingsState(
    val factors: List<SecondFactor>? = null,
    val form: FormState = FormState(),
)

/**
 * The lambda given to the base class tells it how to replace the form inside this state.
 */
@HiltViewModel
class SecondFactorAuthSettingsViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<SecondFactorAuthSettingsState>(loginModel, SecondFactorAuthSettingsState(), { copy(form = it(form)) }) {

    fun load() {
        // Replaces the whole list with the repository's answer.
        submit({ repository.getSecondFactors() }) { reduce { state.copy(factors = it) } }
    }

    /**
     * A factor is turned on by confirming a code, so turning one on opens its confirmation
     * ([onOpen], with a new secret for TOTP); turning one off is done at once.
     */
    fun switch(factor: SecondFactorAuthType, isOn: Boolean, onOpen: (SecondFactorAuthType, String?) -> Unit) {
        when {
            // The backend returns the updated list, which replaces the shown one before the toast
            // is posted.
            !isOn -> submit({ repository.disableSecondFactor(factor) }) {
                reduce { state.copy(factors = it) }
                postSideEffect(ShowShortToastSideEffect(msgRes = R.string.second_factor_disabled))
            }
            // TOTP needs a fresh secret from the backend before its screen can open. Other factors
            // open at once with a null secret.
            factor == SecondFactorAuthType.TOTP -> submit({ repository.getTotpSecret() }) { onOpen(factor, it) }
            else -> onOpen(factor, null)
        }
    }
}
