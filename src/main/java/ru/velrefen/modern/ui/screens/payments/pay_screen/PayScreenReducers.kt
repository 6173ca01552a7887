/*
 * Holds the pay screen's state transitions as small function objects that fit orbit's reduce. Each
 * takes the SimpleContext and returns a copy of its current PayScreenState with one or two fields
 * replaced, leaving every other field as it was. Formatted amounts, texts and URLs are captured
 * when a reducer is constructed. The insurance reducers also read cached values from the
 * PayScreenViewModel at the moment invoke runs. Because each reducer copies context.state, two
 * reducers applied in turn combine their changes.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.App
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.PaymentServiceBasis
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.insurance_info_fragment.InsuranceInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_basis_fragment.PaymentBasisFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_info_fragment.PaymentInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_offer.PaymentOfferState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState
import ru.velrefen.utils.UiText

/** The reducers of the pay screen's view model; each changes only the fields it names. */
internal typealias PayScreenReducer = (SimpleContext<PayScreenState>) -> PayScreenState

/** The account's insurance offer with its fee (text such as "150,00"), not chosen yet. */
internal class PayScreenInsuranceReducer(
    private val viewModel: PayScreenViewModel,
    private val insuranceText: String,
) : PayScreenReducer {
    /**
     * Each time insurance is offered, the checkbox starts unchecked. The offer URL is whatever the
     * view model has cached when invoke runs; a blank value hides the terms link in
     * InsuranceInfoFragment.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        insuranceInfoFragmentState = InsuranceInfoFragmentState.Loaded(
            fee = insuranceText,
            isChecked = false,
            offerUrl = viewModel.cachedInsuranceOfferUrl,
        )
    )
}

internal class PayScreenInsuranceNoneReducer : PayScreenReducer {
    /**
     * InsuranceInfoFragment draws nothing for Gone, so this removes the whole insurance block.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) =
        context.state.copy(insuranceInfoFragmentState = InsuranceInfoFragmentState.Gone)
}

/** Insurance chosen or not, and the pay button's new total. */
internal class PayScreenInsuranceCheckedReducer(
    private val isChecked: Boolean,
    private val viewModel: PayScreenViewModel,
    private val buttonText: UiText,
) : PayScreenReducer {
    /**
     * Unlike the offer reducer, this one does not receive the fee; it re-reads it from the cached
     * configuration item's account, and if the item, its account or its insurance value is null,
     * the fee becomes empty text. The button text is resolved to a plain string here with the
     * application context, so the state holds text rather than a resource.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        insuranceInfoFragmentState = InsuranceInfoFragmentState.Loaded(
            fee = viewModel.cachedConfigurationItem?.personalAccount?.paymentInsurance.orEmpty(),
            isChecked = isChecked,
            offerUrl = viewModel.cachedInsuranceOfferUrl,
        ),
        buttonState = ButtonState.Loaded(buttonText.asString(App.context)),
    )
}

internal class PayScreenPaymentBasisEmptyReducer : PayScreenReducer {
    /**
     * PaymentBasisFragment draws nothing for Gone, so the basis card disappears.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) =
        context.state.copy(paymentBasisFragmentState = PaymentBasisFragmentState.Gone)
}

/** The service a bill was issued for. */
internal class PayScreenPaymentBasisReducer(private val basis: PaymentServiceBasis) : PayScreenReducer {
    /**
     * A null basis name becomes an empty string, so the card is still drawn, showing only its
     * heading.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        paymentBasisFragmentState = PaymentBasisFragmentState.Loaded(basis.name.orEmpty())
    )
}

/** The formatted sum, commission and total. */
internal class PayScreenPaymentInfoReducer(
    private val balance: String,
    private val commissionPercent: String,
    private val commissionSum: String,
    private val minCommission: String,
    private val total: String,
) : PayScreenReducer {
    /**
     * The amounts are stored as already formatted strings in constructor order.
     * PaymentInfoFragment only appends the currency symbol and does no arithmetic, so the total
     * shown is exactly the string passed here.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        paymentInfoFragmentState = PaymentInfoFragmentState.Loaded(balance, commissionPercent, commissionSum, minCommission, total)
    )
}

internal class PayScreenPaymentOfferReducer(private val offerUrl: String) : PayScreenReducer {
    /**
     * Replaces the whole offer state; a blank URL makes PaymentOfferText draw nothing.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) =
        context.state.copy(paymentOfferState = PaymentOfferState(offerUrl))
}

internal class PayScreenAutoPaymentSuccessReducer : PayScreenReducer {
    /**
     * Borrows the error dialog's Visible shape for a success message. It is kept in its own field,
     * apart from errorDialogState, so the two dialogs are set independently.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        autoPaymentSuccessDialogState = ErrorDialogState.Visible(
            title = "Оплата прошла успешно",
            message = "Платёж принят. Подключите автоплатёж в настройках, чтобы не пропускать оплату.",
        )
    )
}

internal class PayScreenShowErrorReducer(private val errorModel: ErrorModelNew?) : PayScreenReducer {
    /**
     * A null model still opens the dialog, with a null title and message.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) = context.state.copy(
        errorDialogState = ErrorDialogState.Visible(title = errorModel?.title, message = errorModel?.errorMessage)
    )
}

internal class PayScreenHideErrorReducer : PayScreenReducer {
    /**
     * Only the error dialog is closed; autoPaymentSuccessDialogState is left as it was.
     */
    override fun invoke(context: SimpleContext<PayScreenState>) =
        context.state.copy(errorDialogState = ErrorDialogState.Gone)
}
