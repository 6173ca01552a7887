/*
 * Holds the cameras screen's state and turns loads, failures and screen events into it.
 * CamerasScreenState lives in an Orbit container that is saved through the SavedStateHandle. init
 * must be called first: it keeps the nav controller and starts the camera load for the address id
 * taken from the entry's arguments. The repository callbacks reduce a result or a failure into the
 * state inside Orbit intents. A session-ending failure is posted as the Logout side effect for the
 * host, and other failures open the error dialog, while onEvent handles back and dialog closing.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.cameras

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
import ru.velrefen.modern.data.model.IntercomCamera
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.DashboardRoutes
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** [cameras] is null while they load. */
@Parcelize
data class CamerasScreenState(
    val cameras: List<IntercomCamera>? = null,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class CamerasScreenEvent {
    data object OnBackPressed : CamerasScreenEvent()
    data object OnCloseErrorDialog : CamerasScreenEvent()
}

sealed class CamerasScreenSideEffect {
    /** The session is over; the host logs the resident out. */
    data object Logout : CamerasScreenSideEffect()
}

/** The cameras of the address the dashboard shows (the entry's argument), loaded by init. */
@HiltViewModel
class CamerasScreenViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
    private val intercomRepository: IntercomRepository,
) : BaseComposeViewModel<CamerasScreenEvent>(loginModel), ContainerHost<CamerasScreenState, CamerasScreenSideEffect> {

    /**
     * Passing savedStateHandle lets Orbit save and restore the Parcelable state, so a recreated
     * view model can start from the saved cameras and dialog.
     */
    override val container: Container<CamerasScreenState, CamerasScreenSideEffect> =
        container(CamerasScreenState(), savedStateHandle)

    fun init(navController: NavHostController) {
        this.navController = navController
        // A missing argument falls back to id 0, and that id is still sent to the repository
        // rather than skipped.
        val configurationItemId = savedStateHandle.get<Long>(DashboardRoutes.ARG_CONFIGURATION_ITEM_ID) ?: 0L
        // Each init call starts a new load, and its result replaces whatever list the state held.
        // Results go through intent and reduce so that every state change passes through the
        // container.
        intercomRepository.getCameras(configurationItemId, { cameras ->
            intent { reduce { state.copy(cameras = cameras) } }
        }) { errorModel ->
            handleError(errorModel, onLogout = { intent { postSideEffect(CamerasScreenSideEffect.Logout) } }, onError = ::showErrorDialog)
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // With a null errorModel the dialog still opens, with a null title and message.
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }

    override fun onEvent(event: CamerasScreenEvent) {
        when (event) {
            // When navController is null, the back press is dropped.
            CamerasScreenEvent.OnBackPressed -> navController?.popBackStack()
            CamerasScreenEvent.OnCloseErrorDialog -> hideErrorDialog()
        }
    }
}
