/*
 * Loads the resident's tariffs and picks the one with the requested id to show its calculation
 * formula. The result is kept in an orbit container saved through SavedStateHandle.
 * loadCalculationFormulas must be called first, because it stores the finish callback used by the
 * back action and by the error dialog's cancel. Load errors go through the base view model's
 * handleError. The showErrorDialog and hideErrorDialog overrides set or clear errorModel in state,
 * and that field decides whether the screen shows the dialog.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info.calculation_formulas_screen

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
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
import ru.velrefen.modern.data.model.Tariff
import ru.velrefen.modern.domain.data.repository.payments.TariffsRepository
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** The tariff whose formulas are shown (null while loading), or the error. */
@Parcelize
data class CalculationFormulasScreenState(
    val tariff: Tariff? = null,
    val isNotFound: Boolean = false,
    val errorModel: ErrorModelNew? = null,
) : Parcelable

sealed class CalculationFormulasScreenAction {
    data object OnBackClick : CalculationFormulasScreenAction()
    data object OnHideErrorDialog : CalculationFormulasScreenAction()
}

sealed class CalculationFormulasScreenSideEffect {
    data object Logout : CalculationFormulasScreenSideEffect()
}

/** How a tariff is calculated: the tariff found by its id among the resident's tariffs. */
@HiltViewModel
class CalculationFormulasScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tariffsRepository: TariffsRepository,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<CalculationFormulasScreenAction>(loginModel),
    ContainerHost<CalculationFormulasScreenState, CalculationFormulasScreenSideEffect> {

    override val container: Container<CalculationFormulasScreenState, CalculationFormulasScreenSideEffect> =
        container(CalculationFormulasScreenState(), savedStateHandle)

    /**
     * This is a no-op until loadCalculationFormulas stores the real callback, so a back press
     * before that does nothing.
     */
    private var finish: () -> Unit = {}

    /** Loads the tariff; [finish] closes the screen. */
    fun loadCalculationFormulas(tariffId: Long?, finish: () -> Unit) {
        this.finish = finish
        // A null list, or one with no tariff of the given id, sets isNotFound, so the screen shows
        // the not-found text instead of loading forever. On error, retry reruns the whole load
        // with the same id and callback.
        tariffsRepository.remoteDataSource.loadTariffs(
            onSuccess = { tariffs ->
                val tariff = tariffs?.firstOrNull { it.id == tariffId }
                intent { reduce { state.copy(tariff = tariff, isNotFound = tariff == null) } }
            },
            onError = { error ->
                handleError(error, onRetry = { loadCalculationFormulas(tariffId, finish) }, onCancel = finish)
            }
        )
    }

    fun onCalculationFormulasAction(action: CalculationFormulasScreenAction) = onEvent(action)

    /**
     * OnHideErrorDialog is passed to the base class's onErrorDialogDismiss instead of clearing
     * state here directly.
     */
    override fun onEvent(event: CalculationFormulasScreenAction) {
        when (event) {
            CalculationFormulasScreenAction.OnBackClick -> finish()
            CalculationFormulasScreenAction.OnHideErrorDialog -> onErrorDialogDismiss()
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // A null model is replaced by a default ErrorModelNew, so errorModel is non-null and the
        // screen still shows the dialog.
        intent { reduce { state.copy(errorModel = errorModel ?: ErrorModelNew()) } }
    }

    override fun hideErrorDialog() {
        // Clearing errorModel is what closes the dialog, since the screen shows it whenever
        // errorModel is set.
        intent { reduce { state.copy(errorModel = null) } }
    }
}
