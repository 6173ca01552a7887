/*
 * Holds the receipts screen's Orbit state and turns its actions into navigation, side effects and
 * state changes. init must run first: it keeps the nav controller, sets the address and starts a
 * two-step load, first the creation date of the resident's account and then the receipts since
 * that date. A load failure sets errorModel, which the screen shows as a dialog, and hiding the
 * dialog clears the field again. A receipt tap becomes a side effect carrying the PDF's URL and
 * name for the host to open.
 */
package ru.velrefen.modern.ui.screens.payments.receipts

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
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.Receipt
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository
import ru.velrefen.modern.domain.usecase.payments.GetUserCreationDateUseCase
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** The account's receipts (null while loading) and its address. */
@Parcelize
data class ReceiptsScreenState(
    val address: String = "",
    val receipts: List<Receipt>? = null,
    val errorModel: ErrorModelNew? = null,
) : Parcelable

sealed class ReceiptsScreenAction {
    data object OnBackClick : ReceiptsScreenAction()
    /**
     * A plain class rather than a data class, so two clicks on the same receipt are distinct,
     * non-equal actions.
     */
    class OnReceiptClick(val receipt: Receipt) : ReceiptsScreenAction()
    data object OnHideErrorDialog : ReceiptsScreenAction()
}

/**
 * One-off events for the host to act on, delivered once rather than kept in the state.
 */
sealed class ReceiptsScreenSideEffect {
    class OpenPdfViewerScreenSideEffect(val documentUrl: String, val documentName: String) : ReceiptsScreenSideEffect()
    data object Logout : ReceiptsScreenSideEffect()
}

/** The monthly receipts of an address's personal account since the resident's account was created. */
@HiltViewModel
class ReceiptsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    userInfo: UserModelOperations,
    private val paymentsRepository: PaymentsRepository,
    private val getUserCreationDateUseCase: GetUserCreationDateUseCase,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<ReceiptsScreenAction>(loginModel),
    ContainerHost<ReceiptsScreenState, ReceiptsScreenSideEffect> {

    /**
     * Passing savedStateHandle makes the container keep the state in the saved state, which is why
     * ReceiptsScreenState and everything in it must stay Parcelable.
     */
    override val container: Container<ReceiptsScreenState, ReceiptsScreenSideEffect> =
        container(ReceiptsScreenState(), savedStateHandle)

    fun init(navController: NavHostController, paymentInfo: PaymentInfo?, configurationItem: ConfigurationItem?) {
        this.navController = navController
        // The address is set even when the account is missing. A null configuration item or
        // location leaves it as an empty string.
        intent { reduce { state.copy(address = configurationItem?.address?.shortLocation.orEmpty()) } }
        // Without a personal account id the function returns here, so no load starts and receipts
        // stays null.
        loadReceipts(configurationItem?.personalAccount?.id ?: return)
    }

    /**
     * The receipts are requested only after the creation date arrives, and that date is passed as
     * the lower bound. A failure in either step goes to onLoadError with the same account id.
     */
    private fun loadReceipts(personalAccountId: Long) {
        getUserCreationDateUseCase(
            onSuccess = { since ->
                paymentsRepository.loadReceipts(personalAccountId, since,
                    onSuccess = { receipts -> intent { reduce { state.copy(receipts = receipts) } } },
                    onError = { onLoadError(it, personalAccountId) })
            },
            onError = { onLoadError(it, personalAccountId) },
        )
    }

    /**
     * Retry reruns both steps, starting again from the creation date. Cancel leaves the screen
     * through the nav controller set in init.
     */
    private fun onLoadError(error: ErrorModelNew?, personalAccountId: Long) =
        handleError(error, onRetry = { loadReceipts(personalAccountId) }, onCancel = { navController?.popBackStack() })

    /**
     * The public entry for the screen's actions; it only forwards to onEvent.
     */
    fun onReceiptsAction(action: ReceiptsScreenAction) = onEvent(action)

    override fun onEvent(event: ReceiptsScreenAction) {
        when (event) {
            ReceiptsScreenAction.OnBackClick -> navController?.popBackStack()
            is ReceiptsScreenAction.OnReceiptClick -> intent {
                postSideEffect(
                    ReceiptsScreenSideEffect.OpenPdfViewerScreenSideEffect(event.receipt.url.orEmpty(), event.receipt.name.orEmpty())
                )
            }
            // The dialog field is cleared before the base class is told of the dismissal.
            ReceiptsScreenAction.OnHideErrorDialog -> {
                hideErrorDialog()
                onErrorDialogDismiss()
            }
        }
    }

    /**
     * A null error is replaced with a default ErrorModelNew, because the screen shows the dialog
     * only while errorModel is non-null.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorModel = errorModel ?: ErrorModelNew()) } }
    }

    /**
     * Setting errorModel to null is what makes the screen map it to ErrorDialogState.Gone.
     */
    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorModel = null) } }
    }
}
