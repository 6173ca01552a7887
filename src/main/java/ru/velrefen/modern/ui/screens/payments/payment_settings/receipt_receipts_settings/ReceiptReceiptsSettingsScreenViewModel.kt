/*
 * Holds the paper receipts screen's state in an Orbit container backed by the SavedStateHandle and
 * keeps it in step with the backend. init must run first. It stores the navigation controller and
 * account id, fills the state from the cached item, then asks for the stored configuration items
 * and the user info, and each answer updates the state. Toggling the checkbox sends the new value,
 * and the screen shows whatever account the backend returns. Failures go to the base class's
 * handleError, and error dialogs are shown and hidden by the two overrides at the end.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings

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
import ru.velrefen.data.models.ConfigurationItemInfoModel
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

/** Paper receipts by post for one account: the address, the addressee and the setting (null until known). */
@Parcelize
data class ReceiptReceiptsSettingsScreenState(
    val address: String = "",
    val accountNumber: String = "",
    val recipient: String = "",
    val receiveReceiptByMail: Boolean? = null,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class ReceiptReceiptsSettingsScreenEvent {
    data object OnBackPressed : ReceiptReceiptsSettingsScreenEvent()
    class OnReceiveByMailChanged(val isOn: Boolean) : ReceiptReceiptsSettingsScreenEvent()
    data object OnHideErrorDialog : ReceiptReceiptsSettingsScreenEvent()
}

sealed class ReceiptReceiptsSettingsScreenSideEffect {
    data object Logout : ReceiptReceiptsSettingsScreenSideEffect()
}

/** Whether the account's paper receipts come by post; the backend stores the choice. */
@HiltViewModel
class ReceiptReceiptsSettingsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val configurationItemInfoModel: ConfigurationItemInfoModel,
    private val userInfoModel: UserModelOperations,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<ReceiptReceiptsSettingsScreenEvent>(loginModel),
    ContainerHost<ReceiptReceiptsSettingsScreenState, ReceiptReceiptsSettingsScreenSideEffect> {

    /**
     * Backed by the saved-state handle, so the screen state survives process recreation;
     * personalAccountId below does not.
     */
    override val container: Container<ReceiptReceiptsSettingsScreenState, ReceiptReceiptsSettingsScreenSideEffect> =
        container(ReceiptReceiptsSettingsScreenState(), savedStateHandle)

    /**
     * Set only by init. While it is null, checkbox changes send nothing.
     */
    private var personalAccountId: Long? = null

    /**
     * A null item leaves the address and number empty and the setting null, so the loading card
     * stays unless the backend list fills the setting.
     */
    fun init(cachedConfigurationItem: ConfigurationItem?, navController: NavHostController) {
        this.navController = navController
        val account = cachedConfigurationItem?.personalAccount
        personalAccountId = account?.id
        intent {
            reduce {
                // The cached setting shows at once, and the backend answer below may replace it.
                state.copy(
                    address = cachedConfigurationItem?.address?.location.orEmpty(),
                    accountNumber = account?.number.orEmpty(),
                    receiveReceiptByMail = account?.receiveReceiptByMail,
                )
            }
        }
        // The setting as the backend keeps it now: the item handed here may predate a change.
        configurationItemInfoModel.loadConfigurationItemsList({ list ->
            val stored = list?.configurationItems?.find { it.id == cachedConfigurationItem?.id }?.personalAccount
            // A missing list or item leaves the cached value. A found account overwrites it, even
            // with null.
            stored?.let { intent { reduce { state.copy(receiveReceiptByMail = it.receiveReceiptByMail) } } }
        }, { handleError(it) })
        // Joins surname, name and middle name with single spaces and skips nulls, so a user with
        // only a name and a middle name gives those two words. No user gives an empty recipient,
        // which hides the line.
        userInfoModel.getUserInfo(
            success = { info ->
                val user = info.user
                val recipient = listOfNotNull(user?.surname, user?.name, user?.middleName).joinToString(" ")
                intent { reduce { state.copy(recipient = recipient) } }
            },
            fail = { handleError(it) },
        )
    }

    /**
     * Sends the new value. The screen changes only when the backend answers, and shows the account
     * it returns.
     */
    private fun setReceiveByMail(isOn: Boolean) {
        val id = personalAccountId ?: return
        // On failure, the retry passed to handleError sends the same value again.
        configurationItemInfoModel.setReceiveReceiptByMail(id, isOn,
            onSuccess = { account -> intent { reduce { state.copy(receiveReceiptByMail = account?.receiveReceiptByMail) } } },
            onFailure = { handleError(it, onRetry = { setReceiveByMail(isOn) }) },
        )
    }

    override fun onEvent(event: ReceiptReceiptsSettingsScreenEvent) {
        when (event) {
            // Does nothing while init has not set navController.
            ReceiptReceiptsSettingsScreenEvent.OnBackPressed -> navController?.popBackStack()
            is ReceiptReceiptsSettingsScreenEvent.OnReceiveByMailChanged -> setReceiveByMail(event.isOn)
            ReceiptReceiptsSettingsScreenEvent.OnHideErrorDialog -> hideErrorDialog()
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
