package ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/**
 * [titleRes] is the screen's title (0: the general one); [itemName] is what the resident typed.
 */
@Parcelize
data class QrEnterItemNameScreenState(
    @StringRes val titleRes: Int = 0,
    val itemName: String = "",
) : Parcelable {
    val isContinueEnabled: Boolean get() = itemName.isNotBlank()
}

sealed class QrEnterItemNameScreenAction {
    data class OnItemNameChanged(val itemName: String) : QrEnterItemNameScreenAction()
    data object OnContinueClick : QrEnterItemNameScreenAction()
    data object OnBackClick : QrEnterItemNameScreenAction()
}

/**
 * Where the screen goes next; the host turns these into navigation.
 */
sealed class QrEnterItemNameScreenSideEffect {
    data object NavigateBack : QrEnterItemNameScreenSideEffect()

    /**
     * Pay by [qrDataString], the scanned QR data completed with the entered name.
     */
    data class OpenPayment(val qrDataString: String) : QrEnterItemNameScreenSideEffect()
}

/**
 * The scanned QR code of a payment lacks the name of what is paid for (its "Purpose" field); the
 * resident types it here, and the payment goes on with the completed QR data.
 */
@HiltViewModel
class QrEnterItemNameScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<QrEnterItemNameScreenState, QrEnterItemNameScreenSideEffect> {

    override val container: Container<QrEnterItemNameScreenState, QrEnterItemNameScreenSideEffect> =
        container(QrEnterItemNameScreenState(), savedStateHandle)

    private var qrDataString: String = ""

    /**
     * [qrDataString] is the scanned QR data ("ST00012|Name=...|PersonalAcc=..."); [screenTitle]
     * the string resource of the title, 0 or less for the general title.
     */
    fun init(qrDataString: String, screenTitle: Int) {
        this.qrDataString = qrDataString
        intent {
            reduce { state.copy(titleRes = screenTitle.coerceAtLeast(0)) }
        }
    }

    fun onAction(action: QrEnterItemNameScreenAction) {
        when (action) {
            is QrEnterItemNameScreenAction.OnItemNameChanged -> intent {
                reduce { state.copy(itemName = action.itemName) }
            }
            is QrEnterItemNameScreenAction.OnContinueClick -> intent {
                // Ignored until a name is typed, as the disabled button shows.
                if (state.isContinueEnabled) {
                    postSideEffect(
                        QrEnterItemNameScreenSideEffect.OpenPayment(
                            "$qrDataString|Purpose=${state.itemName.trim()}"
                        )
                    )
                }
            }
            is QrEnterItemNameScreenAction.OnBackClick -> intent {
                postSideEffect(QrEnterItemNameScreenSideEffect.NavigateBack)
            }
        }
    }
}
