/*
 * Holds the intercoms screen's state and routes its events. IntercomsScreenState sits in an Orbit
 * container that is saved through the SavedStateHandle. init must run first: it keeps the nav
 * controller and requests the resident's intercoms, and the result or failure is reduced into the
 * state inside intents. A session-ending failure becomes the Logout side effect for the host, and
 * other failures open the error dialog. onEvent pops back, opens calls history for the chosen
 * intercom, or hides the dialog.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.data.model.Intercom
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.DashboardRoutes
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** [intercoms] is null while they load. */
@Parcelize
data class IntercomsScreenState(
    val intercoms: List<Intercom>? = null,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class IntercomsScreenEvent {
    data object OnBackPressed : IntercomsScreenEvent()
    data class OnCallsHistoryClick(val intercom: Intercom) : IntercomsScreenEvent()
    data object OnCloseErrorDialog : IntercomsScreenEvent()
}

sealed class IntercomsScreenSideEffect {
    /** The session is over; the host logs the resident out. */
    data object Logout : IntercomsScreenSideEffect()
}

/** The resident's intercoms, loaded by init, which also keeps the nav controller. */
@HiltViewModel
class IntercomsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
    private val intercomRepository: IntercomRepository,
) : BaseComposeViewModel<IntercomsScreenEvent>(loginModel), ContainerHost<IntercomsScreenState, IntercomsScreenSideEffect> {

    /**
     * Because the container is backed by savedStateHandle, the loaded list is kept as Parcelable
     * state across recreation.
     */
    override val container: Container<IntercomsScreenState, IntercomsScreenSideEffect> =
        container(IntercomsScreenState(), savedStateHandle)

    fun init(navController: NavHostController) {
        this.navController = navController
        // This load takes no argument. Calling init again requests the list anew and overwrites
        // the previous one.
        intercomRepository.getIntercoms({ intercoms ->
            intent { reduce { state.copy(intercoms = intercoms) } }
        }) { errorModel ->
            handleError(errorModel, onLogout = { intent { postSideEffect(IntercomsScreenSideEffect.Logout) } }, onError = ::showErrorDialog)
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // A null errorModel still opens the dialog, with a null title and message.
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }

    override fun onEvent(event: IntercomsScreenEvent) {
        when (event) {
            // When navController is null, every navigating event is dropped.
            IntercomsScreenEvent.OnBackPressed -> navController?.popBackStack()
            is IntercomsScreenEvent.OnCallsHistoryClick -> navController?.navigate(
                DashboardRoutes.CALLS_HISTORY,
                Bundle().apply {
                    // The calls history view model reads ARG_INTERCOM_ID back from its
                    // SavedStateHandle and falls back to 0 when the value is absent, so this key
                    // has to match.
                    putLong(DashboardRoutes.ARG_INTERCOM_ID, event.intercom.id)
                    // The name travels as a separate string argument beside the id, and a null
                    // name is put as null.
                    putString(DashboardRoutes.ARG_INTERCOM_NAME, event.intercom.name)
                }
            )
            IntercomsScreenEvent.OnCloseErrorDialog -> hideErrorDialog()
        }
    }
}
