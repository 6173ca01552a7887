/*
 * Drives the payment settings screen with an Orbit container that holds PaymentSettingsScreenState
 * and is given the SavedStateHandle. init must run before any event. It stores the navigation
 * controller and caches the payment and configuration arguments, which the click handlers later
 * need for navigation. When an argument is missing, it puts the fragment into its error state
 * instead. Screen events are dispatched in onEvent to go back or to open the auto-payment or
 * receipt settings screens.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.navigation.payments.navigateToAutoPaymentSettingScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToReceiptReceiptsSettingsScreen
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.payments.payment_settings.components.PaymentSettingsFragmentState

@HiltViewModel
class PaymentSettingsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations
): BaseComposeViewModel<PaymentSettingsScreenEvent>(loginModel),
    ContainerHost<
            PaymentSettingsScreenState,
            PaymentSettingScreenSideEffect>
{
    /**
     * The container starts from the default state, with the SavedStateHandle passed to Orbit's
     * container.
     */
    override val container = container<
                PaymentSettingsScreenState,
                PaymentSettingScreenSideEffect>(
        initialState = PaymentSettingsScreenState(),
        savedStateHandle = savedStateHandle
    )

    /**
     * Both caches are set only by a successful init; while either is null, the navigation handlers
     * return without doing anything.
     */
    private var cachedConfigurationItem: ConfigurationItem? = null
    private var cachedPaymentInfo: PaymentInfo? = null

    fun init(
        navController: NavHostController,
        paymentInfo: PaymentInfo?,
        configurationItem: ConfigurationItem?
    ) {
        // Set before the argument check, so back navigation still works on the error path.
        setNavController(navController)
        // If either argument is null, the caches stay unset and the fragment is switched to its
        // error state.
        if (paymentInfo == null || configurationItem == null) {
            intent {
                state.paymentSettingsFragmentState
                    .asLoadingState()
                    .showError()
            }
            // Calls the override below, which runs the same error-state intent again.
            showErrorDialog()
            return
        }

        cachedPaymentInfo = paymentInfo
        cachedConfigurationItem = configurationItem

        // Replaces the fragment state with Loaded, built from the payment's service type.
        intent {
            reduce {
                state.copy(
                    paymentSettingsFragmentState = PaymentSettingsFragmentState.Loaded(
                        paymentInfo.serviceType
                    )
                )
            }
        }
    }

    /**
     * Auto-payment settings need both cached values; it returns without navigating if either is
     * missing.
     */
    private fun onAutoPaymentClick() {
        val configurationItem = cachedConfigurationItem ?: return
        val paymentInfo = cachedPaymentInfo ?: return
        navController?.navigateToAutoPaymentSettingScreen(
            configurationItem = configurationItem,
            paymentInfo = paymentInfo
        )
    }

    /**
     * errorModel is not read; the only effect is the error state on the fragment's loading state.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent {
            state.paymentSettingsFragmentState
                .asLoadingState()
                .showError()
        }
    }

    /**
     * Counterpart of showErrorDialog, clearing the error on the fragment's loading state.
     */
    override fun hideErrorDialog() {
        intent {
            state.paymentSettingsFragmentState
                .asLoadingState()
                .hideError()
        }
    }

    /**
     * The when covers three event types: back, auto-payment and receipt settings.
     */
    override fun onEvent(event: PaymentSettingsScreenEvent) {
        when (event) {
            is PaymentSettingsScreenEvent.OnBackPressed -> {
                navController?.popBackStack()
            }
            is PaymentSettingsScreenEvent.OnAutoPaymentClicked -> {
                onAutoPaymentClick()
            }
            is PaymentSettingsScreenEvent.OnReceiptReceiptsClicked -> {
                // Receipt settings need only the configuration item, so a missing payment info
                // does not block them.
                val configurationItem = cachedConfigurationItem ?: return
                navController?.navigateToReceiptReceiptsSettingsScreen(configurationItem)
            }
        }
    }
}
