/*
 * Defines the pay screen's parcelable state, the events its UI and host send, and the side effects
 * that ask the host to open payment widgets or offer pages, or to log out. The defaults describe a
 * screen that is still loading: the total, payment details and button are loading, insurance and
 * basis are hidden, and there is no offer and no open dialog. The confirmation dialog's text is
 * fixed. Reducers replace single fields by copy, and each of the screen's fragments reads one of
 * these fields.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen

import android.content.Context
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.compose.ui.text.AnnotatedString
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.components.dialogs.DialogState
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.insurance_info_fragment.InsuranceInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_basis_fragment.PaymentBasisFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_info_fragment.PaymentInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_offer.PaymentOfferState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment.TotalFragmentState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState

/**
 * The pay screen: the sum, insurance, basis and payment details, the pay button, the payment
 * confirmation ([dialogState]) and the dialog shown once a payment went through.
 */
@Parcelize
data class PayScreenState(
    val totalFragmentState: TotalFragmentState = TotalFragmentState.Loading,
    val insuranceInfoFragmentState: InsuranceInfoFragmentState = InsuranceInfoFragmentState.Gone,
    val paymentBasisFragmentState: PaymentBasisFragmentState = PaymentBasisFragmentState.Gone,
    val paymentInfoFragmentState: PaymentInfoFragmentState = PaymentInfoFragmentState.Loading,
    val buttonState: ButtonState = ButtonState.Loading,
    val dialogState: DialogState = DialogState("Оплата", AnnotatedString("Перейти к оплате картой?")),
    val paymentOfferState: PaymentOfferState = PaymentOfferState(),
    val autoPaymentSuccessDialogState: ErrorDialogState = ErrorDialogState.Gone,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

/**
 * What the pay screen and its host report. Not sealed: the view model handles the events it acts
 * on, and the host's action handler turns the button's click and its confirmation into those.
 */
abstract class PayScreenEvent {
    data object OnPayButtonClicked : PayScreenEvent()
    data object OnPaymentConfirmed : PayScreenEvent()
    data object OnPayClicked : PayScreenEvent()
    class OnSumChanged(val newValue: String) : PayScreenEvent()
    /**
     * Sent by InsuranceInfoFragment's checkbox, carrying the box's new checked value.
     */
    class OnInsuranceChecked(val isChecked: Boolean) : PayScreenEvent()
    data object OnBackPressed : PayScreenEvent()
    /**
     * Carries the Context that InsuranceInfoFragment reads from LocalContext during composition,
     * so whoever handles the event has a Context at hand.
     */
    class OnInsuranceOfferClick(val context: Context) : PayScreenEvent()
    /**
     * Sent by PaymentOfferText's link, carrying the Context captured the same way.
     */
    class OnPaymentOfferClick(val context: Context) : PayScreenEvent()
    /**
     * Carries the host's ActivityResult unchanged.
     */
    class OnPaymentResult(val result: ActivityResult) : PayScreenEvent()
    data object OnHideAutoPaymentSuccessDialog : PayScreenEvent()
    data object OnHideErrorDialog : PayScreenEvent()
}

sealed class PayScreenSideEffect {
    /**
     * The single-payment widget needs the configuration item as well as the payment info; the bulk
     * variant below needs only the payment info.
     */
    class OpenSingleUtilitiesPaymentWidget(val paymentInfo: PaymentInfo, val configurationItem: ConfigurationItem) : PayScreenSideEffect()
    class OpenBulkUtilitiesPaymentWidget(val paymentInfo: PaymentInfo) : PayScreenSideEffect()
    /**
     * Unlike the single variant, the invoice variant carries only the configuration item's id, not
     * the item itself.
     */
    class OpenInvoicePaymentWidget(val paymentInfo: PaymentInfo, val invoice: Invoice, val configurationItemId: Long) : PayScreenSideEffect()
    /**
     * Asks the host to open a page at url, shown under title.
     */
    class OpenOfferUrl(val url: String, val title: String) : PayScreenSideEffect()
    /**
     * Asks the host to log the user out; it carries no data.
     */
    data object Logout : PayScreenSideEffect()
}
