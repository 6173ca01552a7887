/*
 * Parses the scanned code into the payment screen's state, then pays it through a payment widget.
 * init reads the code once per view model and may send the user to the name screen. The pay action
 * asks the repository for a widget URL and posts OpenPaymentWidget. onPaymentResult then takes the
 * widget's result code. Navigation goes through a buffered channel exposed as a flow, and failures
 * reach handleError together with a retry.
 */
package ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrData

/** The scanned code's fields (null when it holds no payment), the paid dialog and the error dialog. */
@Parcelize
data class QrScanPaymentScreenState(
    val qrData: QrData? = null,
    val isPaid: Boolean = false,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class QrScanPaymentScreenAction {
    data object OnPayClick : QrScanPaymentScreenAction()
    data object OnBackClick : QrScanPaymentScreenAction()
    data object OnHideErrorDialog : QrScanPaymentScreenAction()
}

sealed class QrScanPaymentScreenSideEffect {
    /**
     * Carries the parsed fields, a PaymentInfo for the sum and the widget URL, which is empty when
     * the backend returned none.
     */
    class OpenPaymentWidget(val qrData: QrData, val paymentInfo: PaymentInfo, val widgetInstanceUrl: String) :
        QrScanPaymentScreenSideEffect()
    data object Logout : QrScanPaymentScreenSideEffect()
}

/** Where the screen goes next; its host turns these into navigation. */
sealed class QrPaymentNavigation {
    data object Back : QrPaymentNavigation()
    /**
     * Carries the raw code text rather than the parsed fields.
     */
    class EnterItemName(val qrDataString: String) : QrPaymentNavigation()
}

/**
 * Pays by a scanned QR code: a code without the name of what is paid for first goes to the name
 * screen; paying asks the backend for the payment widget of this payment.
 */
@HiltViewModel
class QrScanPaymentScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val paymentsRepository: PaymentsRepository,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<QrScanPaymentScreenAction>(loginModel),
    ContainerHost<QrScanPaymentScreenState, QrScanPaymentScreenSideEffect> {

    override val container: Container<QrScanPaymentScreenState, QrScanPaymentScreenSideEffect> =
        container(QrScanPaymentScreenState(), savedStateHandle)

    /**
     * Buffered, so trySend from init succeeds before anything collects, up to the buffer's
     * capacity. Each event reaches only one collector of the flow.
     */
    private val navigationChannel = Channel<QrPaymentNavigation>(Channel.BUFFERED)
    val navigation = navigationChannel.receiveAsFlow()

    /**
     * Not kept in saved state, so a recreated view model reads the code anew in init.
     */
    private var qrDataString: String? = null

    /** Reads the code once; coming back to the screen keeps what it shows. */
    fun init(qrDataString: String?) {
        if (this.qrDataString != null) return
        // A null argument is stored as empty text, so even a null code counts as read and later
        // calls return early.
        this.qrDataString = qrDataString.orEmpty()
        val qrData = QrData.parse(qrDataString)
        // An incomplete code is left out of the state, so the screen shows the no-payee text
        // instead of partial fields.
        intent { reduce { state.copy(qrData = qrData?.takeIf { it.isComplete }) } }
        // Only complete codes without a usable purpose go to the name screen. For example, Name,
        // PersonalAcc, BankName and BIC set with a blank Purpose sends EnterItemName.
        if (qrData != null && qrData.isComplete && qrData.purpose == null) {
            navigationChannel.trySend(QrPaymentNavigation.EnterItemName(qrDataString.orEmpty()))
        }
    }

    private fun onPayClick() {
        // Reads the current state outside an intent; nothing is requested while qrData is null.
        val qrData = container.stateFlow.value.qrData ?: return
        // The raw code text and the sum in roubles go to the repository; a failure offers a retry
        // of this whole call.
        paymentsRepository.loadQrWidgetUrl(qrDataString.orEmpty(), qrData.sum,
            onSuccess = { url ->
                val paymentInfo = PaymentInfo(balanceDouble = qrData.sum).apply { setBalance(qrData.sum) }
                intent { postSideEffect(QrScanPaymentScreenSideEffect.OpenPaymentWidget(qrData, paymentInfo, url.orEmpty())) }
            },
            onError = { handleError(it, onRetry = ::onPayClick) },
        )
    }

    /** The payment widget's answer: 1213 is a payment that went through. */
    fun onPaymentResult(resultCode: Int) {
        // Any other result code leaves the state unchanged.
        if (resultCode == 1213) intent { reduce { state.copy(isPaid = true) } }
    }

    override fun onEvent(event: QrScanPaymentScreenAction) {
        when (event) {
            QrScanPaymentScreenAction.OnPayClick -> onPayClick()
            // Back is sent through the navigation channel for the host to act on.
            QrScanPaymentScreenAction.OnBackClick -> navigationChannel.trySend(QrPaymentNavigation.Back)
            QrScanPaymentScreenAction.OnHideErrorDialog -> hideErrorDialog()
        }
    }

    /**
     * Keeps every other field; a null model gives a dialog with a null title and message.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}
