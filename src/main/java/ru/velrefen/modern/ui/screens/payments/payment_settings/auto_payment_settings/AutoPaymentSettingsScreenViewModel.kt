/*
 * Drives a screen that turns an automatic payment for one service of a personal account on or off.
 * init caches the configuration item and payment info, then loads the user's profile to fill in
 * the e-mail. After that it either reloads payment statistics, when a check result was passed, or
 * builds the screen state directly. Every UI change goes through Orbit intent blocks on the
 * container, and UI events arrive through onEvent. All steps share the cached fields below, so
 * init must run first; until it has, handlers find nulls and mostly return without doing anything.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.AutoPaymentStartStopRequest
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.PaymentStatistics
import ru.velrefen.modern.domain.data.repository.payments.AutoPaymentRepository
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository
import ru.velrefen.modern.ui.navigation.payments.navigateToPayScreen
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.utils.UiText

@HiltViewModel
class AutoPaymentSettingsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val userModel: UserModelOperations,
    private val autoPaymentRepository: AutoPaymentRepository,
    private val paymentsRepository: PaymentsRepository,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<AutoPaymentSettingsScreenEvent>(loginModel),
    ContainerHost<AutoPaymentSettingsScreenState, AutoPaymentSettingsScreenSideEffect> {

    /**
     * The container starts from the default state, and passing savedStateHandle lets Orbit save
     * and restore that state.
     */
    override val container =
        container<AutoPaymentSettingsScreenState, AutoPaymentSettingsScreenSideEffect>(
            AutoPaymentSettingsScreenState(),
            savedStateHandle
        )

    /**
     * These hold the arguments from init and are read by every later step, so they stay null
     * unless init got both a configuration item and payment info.
     */
    private var cachedConfigurationItem: ConfigurationItem? = null
    private var cachedPaymentInfo: PaymentInfo? = null
    /**
     * A non-zero value sends onUserInfoLoaded through a statistics reload; zero opens the settings
     * directly.
     */
    private var cachedPaymentResult: Int = 0
    /**
     * Rebuilt on every call to initAutoPaymentSettingScreen and then handed to the state.
     */
    private var cachedOfferText: AnnotatedString = AnnotatedString("")

    fun init(
        navController: NavHostController,
        configurationItem: ConfigurationItem?,
        paymentInfo: PaymentInfo?,
        checkPaymentResult: Int?
    ) {
        // Stored in the base class field; back navigation and navigateToPayScreen both depend on
        // it.
        this.navController = navController

        // Both arguments are required; if either is missing, nothing is cached, the user info
        // isn't loaded, and the state only receives the invalid-args intent.
        when {
            (configurationItem != null && paymentInfo != null) -> {
                cachedPaymentInfo = paymentInfo
                cachedConfigurationItem = configurationItem
                // A null result becomes 0, so the flow skips the statistics reload.
                cachedPaymentResult = checkPaymentResult ?: 0
                loadUserInfo()
            }

            else -> {
                intent { initInvalidArgsIntent() }
            }
        }
    }

    private fun loadUserInfo() {
        // On success, the e-mail on the cached PaymentInfo is overwritten before the screen is
        // built, and stopAutoPayment sends that value later. For example, an empty email with a
        // null newNotConfirmedEmail falls through to mainEmail.
        userModel.getUserInfo(success = {
            // Fall back to the unconfirmed and then the main e-mail when the e-mail is empty
            cachedPaymentInfo?.email = it.user?.email
                ?.ifEmpty { null }
                ?: it.user?.newNotConfirmedEmail
                        ?: it.user?.mainEmail
                        ?: ""

            onUserInfoLoaded()
        },
            fail = {
                handleError(
                    it,
                    retry = { loadUserInfoErrorRetry() },
                    dismiss = { loadUserInfoErrorDismiss() }
                )
            })
    }

    private fun onUserInfoLoaded() {
        // A check result means the account data may be stale, so statistics are fetched first and
        // the rebuilt screen is then asked to show its info dialog.
        if (cachedPaymentResult != 0) {
            initAutoPayment()
        } else {
            initAutoPaymentSettingScreen(cachedPaymentInfo, cachedConfigurationItem, false)
        }
    }

    private fun onContinueButtonClick() {
        // Looks up the account's auto payment for the service type of the current payment.
        val autoPayment =
            cachedConfigurationItem?.personalAccount?.getAutoPayment(cachedPaymentInfo?.serviceType)
        // Only an auto payment already on the server is started or stopped in place; any other
        // case goes through the pay screen to create one.
        if (autoPayment != null && autoPayment.isExistsOnServer) {
            setExistingAutoPayment(autoPayment)
        } else {
            createAutoPayment(cachedConfigurationItem, cachedPaymentInfo)
        }
    }

    private fun setExistingAutoPayment(autoPayment: AutoPayment) {
        val id = autoPayment.id
        // If the auto payment has no id, the click does nothing.
        if (id != null) {
            val autoPaymentStartStopRequest =
                AutoPaymentStartStopRequest(id, autoPayment.email)
            // An active auto payment only gets a confirmation dialog, and its OK button leads to
            // stopAutoPayment. An inactive one is started directly with its id and its own e-mail.
            if (autoPayment.isOn) {
                showDisableAutoPaymentDialog()
            } else {
                startAutoPayment(autoPaymentStartStopRequest)
            }
        }
    }

    private fun createAutoPayment(
        configurationItem: ConfigurationItem?,
        paymentInfo: PaymentInfo?
    ) {
        // The new auto payment carries the service type name and the on status, and it is handed
        // to the pay screen together with the payment info.
        val newAutoPayment = AutoPayment(
            serviceType = paymentInfo?.serviceType?.name,
            isOn = AutoPayment.AUTO_PAYMENT_STATUS_ON
        )
        // If either value is null, the error dialog is shown instead. showErrorDialog also
        // rebuilds the screen, which returns early when the caches are null.
        if (configurationItem != null && paymentInfo != null) {
            navController?.navigateToPayScreen(paymentInfo, newAutoPayment, configurationItem)
        } else {
            showErrorDialog()
        }
    }

    private fun startAutoPayment(autoPaymentStartStopRequest: AutoPaymentStartStopRequest) {
        // The state switches to loading before the remote call, and the result or error is reduced
        // into the state afterwards.
        intent { startAutoPaymentIntent() }
        autoPaymentRepository.remoteDataSource.startAutoPayments(
            autoPaymentStartStopRequest = autoPaymentStartStopRequest,
            result = { autoPaymentResult ->
                // As after a stop: the account keeps the server's answer, so the next click stops it.
                cachedPaymentInfo?.serviceType?.let { serviceType ->
                    autoPaymentResult?.let { cachedConfigurationItem?.personalAccount?.setAutoPayment(it, serviceType) }
                }
                intent { startAutoPaymentResultIntent(autoPaymentResult) }
            },
            fail = {
                handleError(
                    it,
                    retry = { startAutoPaymentErrorRetry() },
                    dismiss = { startAutoPaymentErrorDismiss() }
                )
            }
        )
    }

    private fun stopAutoPayment() {
        // Returns silently when the payment info, the account or its auto payment for the service
        // type is missing, and also when the auto payment has no id.
        val autoPayment =
            cachedPaymentInfo?.let { paymentInfo ->
                cachedConfigurationItem?.personalAccount?.let { personalAccount ->
                    personalAccount.getAutoPayment(paymentInfo.serviceType)
                }
            } ?: return
        val id = autoPayment.id ?: return
        // Sends the e-mail resolved from the user info, not the one stored on the auto payment,
        // falling back to empty when it is absent.
        val autoPaymentStartStopRequest =
            AutoPaymentStartStopRequest(id, cachedPaymentInfo?.email ?: "")
        autoPaymentRepository.remoteDataSource.stopAutoPayments(
            autoPaymentStartStopRequest = autoPaymentStartStopRequest,
            result = { autoPaymentResult ->
                autoPaymentResult?.run {
                    // The server's answer replaces the account's auto payment for this service
                    // type, so the rebuilt screen reads it as off and shows the continue button.
                    cachedPaymentInfo?.serviceType?.let { serviceType ->
                        cachedConfigurationItem?.personalAccount?.setAutoPayment(autoPaymentResult, serviceType)
                    }
                    initAutoPaymentSettingScreen(cachedPaymentInfo, cachedConfigurationItem, false)
                    showInfoDialog(UiText.StringResource(R.string.auto_payment_disabled_success_dialog))
                } ?: run {
                    // A null result from the server is reported through the not-found intent, and
                    // the screen isn't rebuilt.
                    intent { stopAutoPaymentNotFoundIntent() }
                }
            },
            fail = {
                handleError(
                    it,
                    retry = { stopAutoPaymentErrorRetry() },
                    dismiss = { stopAutoPaymentErrorDismiss() }
                )
            }
        )
    }

    private fun initAutoPayment() {
        // The loading state is set before the statistics request is sent.
        intent { initAutoPaymentIntent() }

        cachedConfigurationItem?.run {
            // The configuration item's id is sent as personalAccountId. Without a cached item, no
            // request is made.
            paymentsRepository.loadPaymentStatistics(
                personalAccountId = id,
                result = ::onPaymentStatisticsLoaded,
                fail = {
                    handleError(
                        it,
                        retry = { initAutoPaymentErrorRetry() },
                        dismiss = { initAutoPaymentErrorDismiss() }
                    )
                }
            )
        }
    }

    private fun onPaymentStatisticsLoaded(paymentStatistics: PaymentStatistics?) {
        // Without statistics or an account inside them, the cache isn't updated and the screen
        // isn't rebuilt.
        val newPersonalAccount = paymentStatistics?.personalAccount ?: return
        cachedConfigurationItem?.run {
            personalAccount = newPersonalAccount
        }
        // This is the only path that asks the state to show the info dialog.
        initAutoPaymentSettingScreen(cachedPaymentInfo, cachedConfigurationItem, true)
    }

    private fun initAutoPaymentSettingScreen(
        paymentInfo: PaymentInfo?,
        configurationItem: ConfigurationItem?,
        needToShowInfoDialog: Boolean
    ) {
        // Missing payment info or configuration leaves the state unchanged.
        if (paymentInfo == null) return
        if (configurationItem == null) return
        val personalAccount = configurationItem.personalAccount
        val serviceType = paymentInfo.serviceType
        val autoPayment = personalAccount?.getAutoPayment(serviceType)
        // A missing auto payment counts as off, which gives the continue button instead of the
        // cancel button.
        val isOn = autoPayment?.isOn ?: false
        val buttonText = if (isOn) {
            UiText.StringResource(R.string.auto_payment_cancel)
        } else {
            UiText.StringResource(R.string.button_continue)
        }
        // The agreement sentence is followed by the link text, which gets the link colour and is
        // wrapped in a string annotation tagged URL; pop closes that annotation after the styled
        // span.
        cachedOfferText = buildAnnotatedString {
            // The trailing space keeps the sentence and the link text apart.
            append(App.context.getString(R.string.summary_settings_autopayment_activate_agreement) + " ")

            pushStringAnnotation(
                tag = "URL",
                annotation = ""
            )
            withStyle(
                style = SpanStyle(color = ColorVelrefen.basicOnBgLink)
            ) {
                append(App.context.getString(R.string.summary_settings_autopayment_activate_agreement_link))
            }
            pop()
        }
        intent {
            initAutoPaymentSettingScreenIntent(
                offerIsOn = isOn,
                buttonText = buttonText,
                offerTextAnnotatedString = cachedOfferText,
                needToShowInfoDialog = needToShowInfoDialog,
                autoPayment = autoPayment
            )
        }
    }

    private fun onOfferClicked() {
        // The URL comes from the cached account and falls back to empty when the configuration or
        // the account is absent.
        val url = cachedConfigurationItem?.personalAccount?.offerAutoPayUrl ?: ""
        intent { openOfferIntent(url) }
    }

    private fun onAutoPaymentDialogOkButtonClicked() {
        // The dialog state is updated before the stop request is sent.
        intent { confirmAutoPaymentDialogIntent() }
        stopAutoPayment()
    }

    private fun showDisableAutoPaymentDialog() {
        intent { showDisableAutoPaymentDialogIntent() }
    }

    private fun hideAutoPaymentDialog() {
        intent { hideAutoPaymentDialogIntent() }
    }

    private fun showInfoDialog(mainText: UiText) {
        intent { showInfoDialogIntent(mainText) }
    }

    private fun hideInfoDialog() {
        intent { hideInfoDialogIntent() }
    }

    /**
     * After the error intent, the screen is rebuilt from the caches so its content matches the
     * cached account again. This does nothing if the caches are null.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { showErrorDialogIntent(errorModel) }
        initAutoPaymentSettingScreen(cachedPaymentInfo, cachedConfigurationItem, false)
    }

    override fun hideErrorDialog() {
        intent { hideErrorDialogIntent() }
    }

    /**
     * Maps each UI event to one handler; every branch acts on the cached fields set by init.
     */
    override fun onEvent(event: AutoPaymentSettingsScreenEvent) {
        when (event) {
            is AutoPaymentSettingsScreenEvent.OnBackPressed -> {
                // Does nothing if init never set the navController.
                navController?.popBackStack()
            }

            is AutoPaymentSettingsScreenEvent.OnContinueButtonClick -> {
                onContinueButtonClick()
            }

            is AutoPaymentSettingsScreenEvent.OnOfferClicked -> {
                onOfferClicked()
            }

            is AutoPaymentSettingsScreenEvent.OnHideErrorDialog -> {
                hideErrorDialog()
            }

            is AutoPaymentSettingsScreenEvent.OnAutoPaymentDialogOkButtonClicked -> {
                onAutoPaymentDialogOkButtonClicked()
            }

            is AutoPaymentSettingsScreenEvent.OnAutoPaymentDialogCancelButtonClicked -> {
                hideAutoPaymentDialog()
            }

            is AutoPaymentSettingsScreenEvent.OnInfoDialogOkClicked -> {
                hideInfoDialog()
            }
        }
    }

    // Error dialog actions: a retry repeats the failed request, a dismiss leaves the screen as it was.

    private fun loadUserInfoErrorRetry() = loadUserInfo()

    private fun loadUserInfoErrorDismiss() {
        navController?.popBackStack()
    }

    private fun startAutoPaymentErrorRetry() = onContinueButtonClick()

    private fun startAutoPaymentErrorDismiss() = hideErrorDialog()

    private fun stopAutoPaymentErrorRetry() = stopAutoPayment()

    private fun stopAutoPaymentErrorDismiss() = hideErrorDialog()

    private fun initAutoPaymentErrorRetry() = initAutoPayment()

    private fun initAutoPaymentErrorDismiss() = hideErrorDialog()
}
