package ru.velrefen.modern.ui.screens.profile

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.domain.data.repository.profile.toErrorModel
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.ToastSideEffect
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/**
 * The request status of a profile screen: busy, the backend's refusal shown at the form, done
 * (the screen then goes back), and the error dialog.
 */
data class FormState(
    val isBusy: Boolean = false,
    val error: String? = null,
    val isDone: Boolean = false,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
)

/**
 * Base of the profile's view models; [withForm] changes the [FormState] held in the state.
 */
abstract class ProfileBaseViewModel<S : Any>(
    loginModel: LoginModelOperations,
    initialState: S,
    private val withForm: S.((FormState) -> FormState) -> S,
) : BaseComposeViewModel<Nothing>(loginModel), ContainerHost<S, ToastSideEffect> {

    override val container: Container<S, ToastSideEffect> = container(initialState)

    override fun onEvent(event: Nothing) = Unit

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.withForm { it.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.withForm { it.copy(errorDialogState = ErrorDialogState.Gone) } } }
        onErrorDialogDismiss()
    }

    /**
     * Runs [call] with the form busy. A value the backend refuses (HTTP 400 or 409) shows its
     * message at the form; other failures go to handleError.
     */
    protected fun <T> submit(call: suspend () -> Result<T>, then: suspend SimpleSyntax<S, ToastSideEffect>.(T) -> Unit) = intent {
        reduce { state.withForm { it.copy(isBusy = true, error = null) } }
        val result = call()
        reduce { state.withForm { it.copy(isBusy = false) } }
        result.onSuccess { then(it) }.onFailure { failure ->
            val error = failure.toErrorModel()
            if (error.code == 400 || error.code == 409) {
                reduce { state.withForm { it.copy(error = error.errorMessage) } }
            } else {
                handleError(error)
            }
        }
    }

    protected suspend fun SimpleSyntax<S, ToastSideEffect>.done() = reduce { state.withForm { it.copy(isDone = true) } }
}
