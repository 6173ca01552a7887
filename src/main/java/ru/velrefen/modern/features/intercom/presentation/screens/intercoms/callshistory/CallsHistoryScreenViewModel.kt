/*
 * Loads and holds one intercom's call list for the calls history screen. The state lives in an
 * Orbit container saved through the SavedStateHandle, and the container has no side effects.
 * callsHistoryEffect must be called first: it keeps the nav controller that back pops and starts
 * the load for the intercom id in the entry's arguments. Loaded calls are sorted newest first.
 * Failures go to handleError without the logout and error callbacks the other intercom view models
 * pass.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.data.model.IntercomCall
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.DashboardRoutes
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** [calls] is null while they load, newest first once loaded. */
@Parcelize
data class CallsHistoryScreenState(
    val calls: List<IntercomCall>? = null,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class CallsHistoryScreenEvent {
    data object OnBackPressed : CallsHistoryScreenEvent()
}

/** The calls of the intercom the entry's argument names. Closing the error dialog goes back. */
@HiltViewModel
class CallsHistoryScreenViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
    private val intercomRepository: IntercomRepository,
) : BaseComposeViewModel<CallsHistoryScreenEvent>(loginModel), ContainerHost<CallsHistoryScreenState, Nothing> {

    /**
     * Because the container is backed by savedStateHandle, the loaded calls survive recreation as
     * Parcelable state.
     */
    override val container: Container<CallsHistoryScreenState, Nothing> =
        container(CallsHistoryScreenState(), savedStateHandle)

    /** Keeps the nav controller the back action pops and loads the calls. */
    fun callsHistoryEffect(navController: NavHostController) {
        this.navController = navController
        loadCalls()
    }

    private fun loadCalls() {
        // A missing argument falls back to id 0, and that id is still requested.
        val intercomId = savedStateHandle.get<Long>(DashboardRoutes.ARG_INTERCOM_ID) ?: 0L
        // The sort compares dateTime as text, so newest-first depends on every timestamp sharing
        // one zero-padded, most-significant-first layout. Calls with equal timestamps keep their
        // input order, since the sort is stable.
        intercomRepository.getCallsHistory(intercomId, { calls ->
            intent { reduce { state.copy(calls = calls.sortedByDescending { it.dateTime }) } }
        }) { errorModel -> handleError(errorModel) }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // A null errorModel still opens the dialog, with a null title and message.
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun onEvent(event: CallsHistoryScreenEvent) {
        when (event) {
            // When navController is null, the back press is dropped.
            CallsHistoryScreenEvent.OnBackPressed -> navController?.popBackStack()
        }
    }
}
