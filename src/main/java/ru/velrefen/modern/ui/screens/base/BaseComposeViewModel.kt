package ru.velrefen.modern.ui.screens.base

import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import ru.velrefen.App
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.helpers.ProfileHelper

/**
 * Base of the Compose screens' view models: receives the screen's [Event]s, keeps the screen's
 * NavHostController and handles failed requests.
 *
 * A failed request goes to one of the handleError forms. HTTP 401 means the session is over and
 * takes the logout path; any other error is shown with [showErrorDialog], which each view model
 * overrides to put the error into its state.
 */
abstract class BaseComposeViewModel<Event>(
    protected val loginModel: LoginModelOperations,
) : ViewModel() {

    /**
     * Set by the view model's init (directly or through [setNavController]); null until then, so
     * navigation before init does nothing.
     */
    @get:JvmName("navControllerOrNull")
    @set:JvmName("storeNavController")
    protected var navController: NavHostController? = null

    private var errorRetryAction: (() -> Unit)? = null
    private var errorCancelAction: (() -> Unit)? = null

    abstract fun onEvent(event: Event)

    fun setNavController(navController: NavHostController) {
        this.navController = navController
    }

    fun getNavController(): NavHostController? = navController

    /**
     * Shows [errorModel] on the screen; a null model shows a general error.
     */
    open fun showErrorDialog(errorModel: ErrorModelNew? = null) {}

    open fun hideErrorDialog() {}

    /**
     * HTTP 401 calls [onLogout]; any other error is passed to [onError].
     */
    fun handleError(
        errorModel: ErrorModelNew?,
        onLogout: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        if (errorModel?.isLogout == true) onLogout() else onError(errorModel)
    }

    /**
     * HTTP 401 logs the resident out. Any other error is shown with [showErrorDialog], and two
     * actions are kept for the error dialog: a retry action, run by [onErrorDialogRetry], and a
     * cancel action, run by [onErrorDialogDismiss].
     *
     * The view models name these two actions in several ways, and each name fills one of them:
     * onRetry, retry and retryAction are the retry action; onCancel, cancel, dismiss, onError and
     * errorDialogDismissAction the cancel action. A caller passes one name for each.
     */
    fun handleError(
        errorModel: ErrorModelNew?,
        onRetry: () -> Unit = {},
        onCancel: () -> Unit = {},
        retry: () -> Unit = {},
        cancel: () -> Unit = {},
        dismiss: () -> Unit = {},
        onError: () -> Unit = {},
        retryAction: () -> Unit = {},
        errorDialogDismissAction: () -> Unit = {},
    ) {
        if (errorModel?.isLogout == true) {
            logout()
            return
        }
        errorRetryAction = {
            onRetry()
            retry()
            retryAction()
        }
        errorCancelAction = {
            onCancel()
            cancel()
            dismiss()
            onError()
            errorDialogDismissAction()
        }
        showErrorDialog(errorModel)
    }

    /**
     * The error dialog's retry button: runs the retry action of the last handled error, once.
     */
    fun onErrorDialogRetry() {
        val action = errorRetryAction
        clearErrorActions()
        action?.invoke()
    }

    /**
     * The error dialog was closed: runs the cancel action of the last handled error, once.
     */
    fun onErrorDialogDismiss() {
        val action = errorCancelAction
        clearErrorActions()
        action?.invoke()
    }

    private fun clearErrorActions() {
        errorRetryAction = null
        errorCancelAction = null
    }

    /**
     * Ends the session through [loginModel], then clears the resident's local data and starts the
     * app again from its first screen.
     */
    private fun logout() {
        loginModel.logout { ProfileHelper.logout(App.context) }
    }
}
