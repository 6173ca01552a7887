package ru.velrefen.modern.ui.screens.payments.qr_scan

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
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

/** [isNotPaymentCode] is set when the scanned code holds no payment. */
@Parcelize
data class QrScanScreenState(val isNotPaymentCode: Boolean = false) : Parcelable

sealed class QrScanScreenAction {
    data object OnScanClick : QrScanScreenAction()
    data object OnBackClick : QrScanScreenAction()
}

sealed class QrScanScreenSideEffect {
    data object StartQrCodeScanProcess : QrScanScreenSideEffect()
    data object Logout : QrScanScreenSideEffect()
}

/** Where the QR scan screen goes next; its host turns these into navigation. */
sealed class QrScanNavigation {
    data object Back : QrScanNavigation()
    class OpenPayment(val qrDataString: String) : QrScanNavigation()
}

/** Starts the scanner and sends a scanned payment code on to the payment screen. */
@HiltViewModel
class QrScanScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<QrScanScreenState, QrScanScreenSideEffect> {

    override val container: Container<QrScanScreenState, QrScanScreenSideEffect> =
        container(QrScanScreenState(), savedStateHandle)

    private val navigationChannel = Channel<QrScanNavigation>(Channel.BUFFERED)
    val navigation = navigationChannel.receiveAsFlow()

    fun onAction(action: QrScanScreenAction) {
        when (action) {
            QrScanScreenAction.OnScanClick -> intent { postSideEffect(QrScanScreenSideEffect.StartQrCodeScanProcess) }
            QrScanScreenAction.OnBackClick -> navigationChannel.trySend(QrScanNavigation.Back)
        }
    }

    /** The scanner's text, null when the scan was cancelled. */
    fun onScanResult(text: String?) {
        text ?: return
        val isPaymentCode = QrData.parse(text) != null
        intent { reduce { state.copy(isNotPaymentCode = !isPaymentCode) } }
        if (isPaymentCode) navigationChannel.trySend(QrScanNavigation.OpenPayment(text.trim()))
    }
}
