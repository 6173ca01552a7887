/*
 * Drives a screen that shows one invoice's billing details and starts its payment. init stores the
 * nav controller and the payment context, then requests billing info. The success callback maps
 * the invoice into display strings, caches it and reduces it into Orbit state, while failures go
 * to the base class error handling. UI events arrive through onEvent, and the receipt and pay
 * actions only act once the invoice and the other cached inputs they need are present. Error
 * dialog visibility is held in state as errorModel.
 */
package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen

import androidx.activity.result.ActivityResult
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.navigation.payments.navigateToPayScreen
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

@HiltViewModel
class InvoicePayCardScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val invoicesRepository: InvoicesRepository,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<InvoicePayCardScreenEvent>(loginModel),
    ContainerHost<InvoicePayCardScreenState, InvoicePayCardScreenSideEffect> {

    /**
     * Passing savedStateHandle lets Orbit save and restore the screen state, which starts from the
     * default InvoicePayCardScreenState.
     */
    override val container = container<InvoicePayCardScreenState, InvoicePayCardScreenSideEffect>(
        initialState = InvoicePayCardScreenState(),
        savedStateHandle = savedStateHandle
    )

    /**
     * These are set by init and by the loaded invoice, then read by the click handlers. Each
     * starts as null, and a handler returns silently while a value it needs is still null.
     */
    private var cachedPaymentInfo: PaymentInfo? = null
    private var cachedConfigurationItem: ConfigurationItem? = null
    private var cachedInvoice: Invoice? = null

    fun init(
        invoiceId: Long?,
        paymentInfo: PaymentInfo?,
        configurationItem: ConfigurationItem?,
        navController: NavHostController
    ) {
        // navController comes from the base class. Back, error dismissal and pay navigation all
        // use it, so init must run before events are handled.
        this.navController = navController
        this.cachedPaymentInfo = paymentInfo
        this.cachedConfigurationItem = configurationItem
        loadBillingInfo(invoiceId)
    }

    private fun loadBillingInfo(invoiceId: Long?) {
        // With no id nothing loads, so invoiceInfo keeps its initial value and cachedInvoice stays
        // null, which disables the receipt and pay clicks.
        if (invoiceId == null) return
        invoicesRepository.getBillingInfo(invoiceId, { invoice ->
            val title = when {
                invoice?.paymentTicketBasis != null -> invoice.paymentTicketBasis.subject
                invoice != null -> invoice.paymentServiceBasis?.name ?: ""
                else -> ""
            }
            val subtitle = invoice?.title ?: ""
            val status = invoice?.status
            val billNumber = invoice?.billNumber ?: ""
            // The date is taken only from the ticket basis, and a null from the helper becomes an
            // empty string.
            val date = DatesHelper.getFormattedDateWithTextMonth(invoice?.paymentTicketBasis?.date) ?: ""
            val place = invoice?.itemLocation ?: ""
            val services = invoice?.billServices ?: emptyList()
            // A missing sum is formatted as zero with the "0.##" pattern.
            val sumToPay = StringsHelper.getFormattedPriceNew(invoice?.sum ?: .0, "0.##")
            // The invoice is cached before the state update, so the click handlers can use it even
            // before the reduce has run.
            cachedInvoice = invoice
            intent {
                reduce {
                    state.copy(
                        invoiceInfo = InvoiceInfo(
                            title,
                            services,
                            subtitle,
                            status,
                            billNumber,
                            date,
                            place,
                            sumToPay,
                            !invoice?.receipts.isNullOrEmpty()
                        )
                    )
                }
            }
        }, {
            // Retry hides the dialog and loads the bill again; dismissing the dialog pops this
            // screen.
            handleError(
                it!!,
                retryAction = {
                    hideErrorDialog()
                    loadBillingInfo(invoiceId)
                },
                errorDialogDismissAction = { navController?.popBackStack() }
            )
        })
    }

    private fun onReceiptClick() {
        val invoice = cachedInvoice ?: return
        intent { postSideEffect(InvoicePayCardScreenSideEffect.OpenReceipt(invoice)) }
    }

    private fun onPayClick() {
        val paymentInfo = cachedPaymentInfo ?: return
        // Non-INVOICE service types need a configuration item, and the click is dropped without
        // one; INVOICE payments pass item as null.
        val item = if (paymentInfo.serviceType != PaymentInfo.Type.INVOICE) {
            cachedConfigurationItem ?: return
        } else null

        val invoice = cachedInvoice ?: return
        // Copies balanceDouble into balance on the cached PaymentInfo before it is handed to the
        // pay screen.
        paymentInfo.balance = paymentInfo.balanceDouble
        // Ask the previous screen to reload its data when we come back
        navController?.previousBackStackEntry?.savedStateHandle?.set("force_refresh", true)
        navController?.navigateToPayScreen(
            paymentInfo = paymentInfo,
            configurationItem = item,
            invoice = invoice
        )
    }

    /**
     * The dialog is shown while errorModel is non-null, and hideErrorDialog clears it.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorModel = errorModel) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorModel = null) } }
    }

    /**
     * OnHideErrorDialog and the error retry action both hide the dialog through hideErrorDialog.
     */
    override fun onEvent(event: InvoicePayCardScreenEvent) {
        when (event) {
            is InvoicePayCardScreenEvent.OnBackPressed -> navController?.popBackStack()
            is InvoicePayCardScreenEvent.OnReceiptClick -> onReceiptClick()
            is InvoicePayCardScreenEvent.OnPayClick -> onPayClick()
            is InvoicePayCardScreenEvent.OnHideErrorDialog -> hideErrorDialog()

            is InvoicePayCardScreenEvent.OnPaymentResult -> onPaymentResult(event.result)
        }
    }

    // Closes the screen when the payment activity returns result code 1213
    private fun onPaymentResult(result: ActivityResult) {
        if (result.resultCode != 1213) return
        navController?.popBackStack()
    }
}
