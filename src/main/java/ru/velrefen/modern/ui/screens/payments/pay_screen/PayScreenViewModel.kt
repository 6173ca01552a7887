/*
 * Runs a payment confirmation screen on Orbit. init stores the payment, account, invoice,
 * autopayment and nav controller in mutable fields, then loads properties and, after them, the
 * terminal commission, and only then builds the screen state through reducers. User info loads on
 * its own track. UI events come in through onEvent, which edits the sum, toggles insurance, opens
 * offer pages or turns the pay action into one of three widget side effects chosen by service
 * type. A failed load shows an error dialog, and cancelling it pops the back stack.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.Properties
import ru.velrefen.domain.models.user.UserInfo
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.data.model.PaymentTerminalCommission
import ru.velrefen.modern.domain.data.repository.payments.PaymentTerminalRepository
import ru.velrefen.modern.ui.navigation.payments.navigateToAutoPaymentSettingScreen
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment.TotalFragmentState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState
import ru.velrefen.utils.UiText

@HiltViewModel
class PayScreenViewModel @Inject constructor(
    private val paymentTerminalRepository: PaymentTerminalRepository,
    private val propertiesModel: PropertiesModelOperations,
    private val userModel: UserModelOperations,
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
) :
    BaseComposeViewModel<PayScreenEvent>(loginModel),
    ContainerHost<PayScreenState, PayScreenSideEffect> {

    /**
     * Orbit saves and restores PayScreenState through savedStateHandle, but the cached fields
     * below are plain vars that only init and the event handlers set, so after a restore they stay
     * at their defaults until init runs again.
     */
    override val container: Container<PayScreenState, PayScreenSideEffect> = container<PayScreenState, PayScreenSideEffect>(
        initialState = PayScreenState(),
        savedStateHandle = savedStateHandle
    )

    /**
     * Shared and changed in place: setRebill, initPaymentInfo, onPayClicked, setSum and
     * showInvoicePaymentActivity all write into this object rather than copying it.
     */
    internal var cachedPaymentInfo: PaymentInfo? = null
    internal var cachedConfigurationItem: ConfigurationItem? = null
    private var cachedAutoPayment: AutoPayment? = null
    /**
     * Holds 0.0 unless insurance is checked. It is added on top of the commission-scaled balance
     * in the pay button total.
     */
    private var cachedInsuranceSum: Double = 0.0
    private var isInsuranceChecked: Boolean = false
    /**
     * initInsuranceInfo resets this to empty before the insurance reducer, which receives this
     * view model, runs. onInsuranceOfferClick sends whatever value it then holds.
     */
    internal var cachedInsuranceOfferUrl: String = ""
    /**
     * Set only by the loadTerminalSettingsRbs callback. While it is null, every commission figure
     * is computed with a rate of 0.0.
     */
    internal var cachedPaymentTerminalCommission: PaymentTerminalCommission? = null
    private var cachedProperties: Properties? = null
    private var cachedUserInfo: UserInfo? = null
    private var cachedInvoice: Invoice? = null

    /**
     * Must run before any event is handled, because the handlers read the fields and navController
     * set here.
     */
    fun init(
        autoPayment: AutoPayment?,
        paymentInfo: PaymentInfo?,
        configurationItem: ConfigurationItem?,
        invoice: Invoice?,
        navController: NavHostController
    ) {
        this.navController = navController
        this.cachedPaymentInfo = paymentInfo
        this.cachedConfigurationItem = configurationItem
        this.cachedAutoPayment = autoPayment
        this.cachedInvoice = invoice

        // Copies the autopayment flag into the payment before any state is built from it.
        setRebill()
        // The nesting makes the terminal commission known before the init steps format commission,
        // total and offer URL. If properties fail to load, none of these steps run.
        loadProperties {
            loadTerminalSettingsRbs {
                this.cachedPaymentTerminalCommission = it
                initTotalFragment()
                initInsuranceInfo()
                initPaymentBasis()
                initPaymentInfo()
                initButtonState()
                initPaymentOffer()
            }
        }
        // Runs apart from the properties chain and only reaches initEmail if the user info request
        // succeeds.
        loadUserInfo {
            initEmail()
        }
    }

    private fun setRebill() {
        // With no autopayment, rebill keeps the value the payment arrived with.
        val autoPayment = cachedAutoPayment ?: return
        cachedPaymentInfo?.rebill = autoPayment.isOn
    }

    internal fun initTotalFragment() {
        val sumText = StringsHelper.getComposeFormattedPrice(cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0)
        // A missing service type gives resource id 0 in the string resource below.
        val paymentTypeResId = cachedPaymentInfo?.serviceType?.descriptionResId ?: 0
        intent {
            reduce {
                // Bulk payments cover several accounts, so no single address is shown
                val shortLocation = when (cachedPaymentInfo?.serviceType) {
                    PaymentInfo.Type.BULK_UTILITIES_PAYMENT,
                    PaymentInfo.Type.BULK_REPAIR_PAYMENT,
                    PaymentInfo.Type.BULK_TOTAL_PAYMENT -> null

                    else -> cachedConfigurationItem?.address?.shortLocation ?: ""
                }
                state.copy(
                    totalFragmentState = TotalFragmentState.Loaded(
                        sumText,
                        shortLocation,
                        UiText.StringResource(paymentTypeResId)
                    )
                )
            }
        }
    }

    /**
     * Null or blank insurance text selects the "none" reducer. Any other text is handed to the
     * insurance reducer together with this view model.
     */
    internal fun initInsuranceInfo() {
        val insuranceText = cachedConfigurationItem?.personalAccount?.paymentInsurance
        cachedInsuranceOfferUrl = ""
        if (insuranceText.isNullOrBlank()) {
            intent { reduce(PayScreenInsuranceNoneReducer()) }
            return
        }
        intent { reduce(PayScreenInsuranceReducer(this@PayScreenViewModel, insuranceText)) }
    }

    internal fun initPaymentBasis() {
        val paymentServiceBasis = cachedInvoice?.paymentServiceBasis
        if (paymentServiceBasis == null) {
            intent { reduce(PayScreenPaymentBasisEmptyReducer()) }
            return
        }
        intent { reduce(PayScreenPaymentBasisReducer(paymentServiceBasis)) }
    }

    /**
     * Worked numbers before formatting: a balance of 1000.0 and a commissionDouble of 0.015 give a
     * percent of 1.5, a commission sum of 15.0 and a total of 1015.0. The minimum commission is
     * shown on its own and is not applied to these sums.
     */
    internal fun initPaymentInfo() {
        cachedPaymentTerminalCommission?.let {
            // The terminal reports its payment system as the name of a PaymentSystem constant; a
            // missing or unknown name leaves none.
            cachedPaymentInfo?.paymentSystem = PaymentInfo.PaymentSystem.entries.firstOrNull { system -> system.name == it.paymentSystem }
        }
        val balance = StringsHelper.getComposeFormattedPrice(cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0)
        val commissionDouble = cachedPaymentTerminalCommission?.commissionDouble ?: 0.0
        // commissionDouble is a fraction, so it is multiplied by 100 for display as a percent.
        val commissionPercent = StringsHelper.getComposeFormattedPrice(100.0 * commissionDouble)
        val commissionSum = StringsHelper.getComposeFormattedPrice((cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0) * commissionDouble)
        // minCommissionEdge is in kopecks, so 1550 gives 15.5.
        val minCommission = StringsHelper.getComposeFormattedPrice((cachedPaymentTerminalCommission?.minCommissionEdge ?: 0L) / 100.0)
        val total = StringsHelper.getComposeFormattedPrice((1 + commissionDouble) * (cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0))

        intent {
            reduce(
                PayScreenPaymentInfoReducer(
                    balance,
                    commissionPercent,
                    commissionSum,
                    minCommission,
                    total
                )
            )
        }
    }

    /**
     * Without insurance checked, the button starts at balance times one plus commission.
     */
    internal fun initButtonState() {
        setPayButtonTotalSumText()
    }

    internal fun initPaymentOffer() {
        // With no commission loaded, the offer URL becomes an empty string.
        val offerUrl = cachedPaymentTerminalCommission?.offerUrl ?: ""
        intent { reduce(PayScreenPaymentOfferReducer(offerUrl)) }
    }

    /**
     * Decides, by service type, where the commission comes from. The callback runs only for the
     * loading types and the bulk types. A null type, or UTILITIES_WITH_INSURANCE, leaves the
     * screen state untouched.
     */
    private fun loadTerminalSettingsRbs(callback: (PaymentTerminalCommission?) -> Unit) {
        when (cachedPaymentInfo?.serviceType) {
            null -> {}
            PaymentInfo.Type.UTILITIES -> {
                // A missing configuration id returns at once, so no request is made and the
                // callback never fires. On error, retry only hides the dialog and does not repeat
                // the request.
                paymentTerminalRepository.loadUtilitiesTerminalSettings(
                    cachedConfigurationItem?.id ?: return,
                    callback,
                    { error ->
                        handleError(
                            error,
                            onRetry = { hideErrorDialog() },
                            onCancel = {
                                navController?.popBackStack()
                            }
                        )
                    }
                )
            }

            PaymentInfo.Type.UTILITIES_WITH_INSURANCE -> {
            }

            PaymentInfo.Type.BULK_TOTAL_PAYMENT,
            PaymentInfo.Type.BULK_UTILITIES_PAYMENT,
            PaymentInfo.Type.BULK_REPAIR_PAYMENT -> {
                // Hands back the commission already cached, without any request. On a first init
                // that value is null.
                callback.invoke(cachedPaymentTerminalCommission)
            }
            PaymentInfo.Type.REPAIR -> {
                paymentTerminalRepository.loadRepairTerminalSettings(
                    cachedConfigurationItem?.id ?: return,
                    callback,
                    { error ->
                        handleError(
                            error,
                            onRetry = { hideErrorDialog() },
                            onCancel = {
                                navController?.popBackStack()
                            }
                        )
                    }
                )
            }
            PaymentInfo.Type.INVOICE -> {
                // Runs the same init steps without the callback, so
                // cachedPaymentTerminalCommission keeps its earlier value.
                onInvoicePayment()
            }
        }
    }

    // ------------------------------------------------------------------- Load User Info Methods

    private fun loadUserInfo(callback: () -> Unit) {
        // The callback runs only on success. Failures go to the shared error dialog.
        userModel.getUserInfo(
            {
                this.cachedUserInfo = it
                callback.invoke()
            },
            { error ->
                handleError(
                    error,
                    onRetry = { hideErrorDialog() },
                    onCancel = { navController?.popBackStack() }
                )
            }
        )
    }

    // -------------------------------------------------------------------- Load Properties Methods

    private fun loadProperties(callback: () -> Unit) {
        propertiesModel.getProperties(
            {
                this.cachedProperties = it
                // Both optional features are switched on from properties before the terminal
                // settings chain continues.
                if (!it.mirCashbackUrl.isNullOrBlank()) {
                    showCashbackMir()
                }
                if (it.mobilePayments) {
                    showGooglePay()
                }
                callback.invoke()
            },
            { error ->
                handleError(
                    error,
                    onRetry = { hideErrorDialog() },
                    onCancel = { navController?.popBackStack() }
                )
            }
        )
    }

    /**
     * Prepares the cached payment, then hands it to showPayScreen, which picks the widget.
     */
    private fun onPayClicked() {
        // A balance that differs from absoluteBalance counts as an edited sum.
        if (cachedPaymentInfo?.balance != cachedPaymentInfo?.absoluteBalance) sendSumEditedEventToGa()
        // A checked insurance box switches the payment to UTILITIES_WITH_INSURANCE. showPayScreen
        // routes that type to the single utilities widget.
        if (isInsuranceChecked) {
            cachedPaymentInfo?.serviceType = PaymentInfo.Type.UTILITIES_WITH_INSURANCE
        }
        cachedPaymentInfo?.let {
            // Writes the absolute balance back through setBalance before the widget is opened.
            cachedPaymentInfo?.setBalance(it.absoluteBalanceDouble)
            showPayScreen()
        }
    }


    private fun showPayScreen() {
        val nav = navController
        if (nav != null) {
            // Marks the previous back stack entry so the screen below can see a refresh was
            // requested. This happens even when the service type turns out to be null.
            nav.previousBackStackEntry?.savedStateHandle?.set(EXTRA_REFRESH_DATA, true)
        }
        when (cachedPaymentInfo?.serviceType ?: return) {
            PaymentInfo.Type.UTILITIES_WITH_INSURANCE,
            PaymentInfo.Type.UTILITIES,
            PaymentInfo.Type.REPAIR -> showSingleUtilitiesPaymentWidget()

            PaymentInfo.Type.BULK_UTILITIES_PAYMENT,
            PaymentInfo.Type.BULK_REPAIR_PAYMENT,
            PaymentInfo.Type.BULK_TOTAL_PAYMENT -> showBulkUtilitiesPaymentWidget()

            PaymentInfo.Type.INVOICE -> showInvoicePaymentActivity()
        }
    }

    private fun showBulkUtilitiesPaymentWidget() {
        val paymentInfo = cachedPaymentInfo ?: return

        intent { postSideEffect(PayScreenSideEffect.OpenBulkUtilitiesPaymentWidget(paymentInfo)) }
    }

    private fun showSingleUtilitiesPaymentWidget() {
        val paymentInfo = cachedPaymentInfo ?: return
        val configurationItem = cachedConfigurationItem ?: return

        intent { postSideEffect(PayScreenSideEffect.OpenSingleUtilitiesPaymentWidget(paymentInfo, configurationItem)) }
    }

    /**
     * Needs both the payment and the invoice. It also needs a stored base configuration id, and a
     * blank one shows the error dialog instead.
     */
    private fun showInvoicePaymentActivity() {
        val paymentInfo = cachedPaymentInfo ?: return
        val invoice = cachedInvoice ?: return
        val configurationItemId = LocalRepository.getInstance().userBaseConfigurationItemId
        if (configurationItemId.isNullOrBlank()) {
            showErrorDialog()
            return
        }

        // Writes balanceDouble back through setBalance, where onPayClicked used
        // absoluteBalanceDouble.
        paymentInfo.setBalance(paymentInfo.balanceDouble)
        intent {
            postSideEffect(
                PayScreenSideEffect.OpenInvoicePaymentWidget(
                    paymentInfo,
                    invoice,
                    invoice.configurationItemId ?: cachedConfigurationItem?.id ?: configurationItemId.toLong()
                )
            )
        }
    }

    private fun setSum(newValue: String) {
        val sum = newValue
            .filter { it.isDigit() || it == ',' }
            .ifEmpty { "0" }
            .replace(',', '.')
        cachedPaymentInfo?.setBalance(sum.toDouble())
        setPayButtonTotalSumText()
    }

    private fun setPayButtonTotalSumText() {
        val commission = cachedPaymentTerminalCommission?.commissionDouble ?: 0.0
        // Insurance is added after the commission scaling, so a balance of 1000.0 at 0.015 with
        // 50.0 insurance gives 1065.0. The label is resolved with App.context, not a screen
        // context.
        val sum = StringsHelper.getComposeFormattedPrice((1 + commission) * (cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0) + cachedInsuranceSum)
        val buttonText = UiText.StringResource(R.string.payment_screen_pay_button_label, listOf(sum))
        intent {
            reduce {
                state.copy(buttonState = ButtonState.Loaded(buttonText.asString(App.context)))
            }
        }
    }

    private fun setInsuranceChecker(newValue: Boolean) {
        isInsuranceChecked = newValue
        val insuranceSum = cachedConfigurationItem?.personalAccount?.paymentInsurance?.replace(',', '.')?.toDouble() ?: 0.0
        cachedInsuranceSum = if (!isInsuranceChecked) 0.0 else insuranceSum
        val commission = cachedPaymentTerminalCommission?.commissionDouble ?: 0.0
        // Same total formula as setPayButtonTotalSumText, but here the label goes to the checked
        // reducer instead of a direct state copy.
        val sum = StringsHelper.getComposeFormattedPrice((1 + commission) * (cachedPaymentInfo?.absoluteBalanceDouble ?: 0.0) + cachedInsuranceSum)
        val buttonText = UiText.StringResource(R.string.payment_screen_pay_button_label, listOf(sum))
        intent {
            reduce(
                PayScreenInsuranceCheckedReducer(
                    newValue,
                    this@PayScreenViewModel,
                    buttonText
                )
            )
        }
    }

    private fun onHidePaymentSuccessDialog() {
        navController?.popBackStack()
    }

    private fun onPaymentResult(event: PayScreenEvent.OnPaymentResult) {
        // Only result code 1213 is acted on, and any other code leaves the screen as it is.
        // Without an autopayment a success dialog is shown. With one, the screen moves to
        // autopayment settings, but only if the payment and configuration item are both cached.
        if (event.result.resultCode == 1213) {
            if (cachedAutoPayment == null) {
                intent { reduce(PayScreenAutoPaymentSuccessReducer()) }
            } else {
                val paymentInfo = cachedPaymentInfo ?: return
                val configurationItem = cachedConfigurationItem ?: return
                navController?.navigateToAutoPaymentSettingScreen(configurationItem, paymentInfo, event.result.resultCode)
            }
        }
    }

    private fun onInsuranceOfferClick(context: Context) {
        // The URL may be empty if initInsuranceInfo reset it and the reducer did not set one.
        val insuranceOfferUrl = cachedInsuranceOfferUrl
        val title = UiText.StringResource(R.string.payment_screen_insurance_label).asString(context)
        intent { postSideEffect(PayScreenSideEffect.OpenOfferUrl(insuranceOfferUrl, title)) }
    }

    private fun onPaymentOfferClick(context: Context) {
        // Falls back to an empty URL when no commission is loaded.
        val offerUrl = cachedPaymentTerminalCommission?.offerUrl ?: ""
        val title = UiText.StringResource(R.string.payment_screen_payment_offer_label).asString(context)
        intent { postSideEffect(PayScreenSideEffect.OpenOfferUrl(offerUrl, title)) }
    }

    /**
     * Stands in for the terminal settings callback on invoice payments. It builds the same state,
     * but with the basis step before insurance.
     */
    private fun onInvoicePayment() {
        initTotalFragment()
        initPaymentBasis()
        initInsuranceInfo()
        initPaymentInfo()
        initButtonState()
        initPaymentOffer()
    }

    /**
     * Every error, whatever its model, goes to a single dialog state through a reducer.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce(PayScreenShowErrorReducer(errorModel)) }
    }

    override fun hideErrorDialog() {
        intent { reduce(PayScreenHideErrorReducer()) }
    }

    /**
     * Each event is routed to one handler. Back and the hide-success event both pop the back
     * stack.
     */
    override fun onEvent(event: PayScreenEvent) {
        when(event) {
            is PayScreenEvent.OnPayClicked -> onPayClicked()
            is PayScreenEvent.OnSumChanged -> setSum(event.newValue)
            is PayScreenEvent.OnInsuranceChecked -> setInsuranceChecker(event.isChecked)
            is PayScreenEvent.OnBackPressed -> navController?.popBackStack()
            is PayScreenEvent.OnInsuranceOfferClick -> onInsuranceOfferClick(event.context)
            is PayScreenEvent.OnPaymentOfferClick -> onPaymentOfferClick(event.context)
            is PayScreenEvent.OnPaymentResult -> onPaymentResult(event)
            is PayScreenEvent.OnHideAutoPaymentSuccessDialog -> onHidePaymentSuccessDialog()
            is PayScreenEvent.OnHideErrorDialog -> hideErrorDialog()
        }
    }

    // ------------------------------------------------------------------------------- Google Pay

    private fun showGooglePay() {
    }

    // ------------------------------------------------------------------------------- Cashback Mir

    private fun showCashbackMir() {
        // nothing to do
    }

    // ----------------------------------------------------------------------------- Sending Events

    private fun initEmail() {
    }

    private fun sendSumEditedEventToGa() {
    }

    private companion object {
        /**
         * Key that showPayScreen sets to true in the previous back stack entry.
         */
        const val EXTRA_REFRESH_DATA = "force_refresh"
    }
}
