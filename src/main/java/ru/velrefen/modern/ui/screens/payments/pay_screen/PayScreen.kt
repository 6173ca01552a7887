/*
 * Draws the payment screen with no logic of its own: everything shown comes from one
 * PayScreenState, and every user action goes out through onEvent as a PayScreenEvent, so the
 * caller owns the state and must apply the events to it. A scaffold holds a top bar with a back
 * button, a bottom bar with the pay button and the offer text, and a scrolling list of sections.
 * The insurance and payment basis sections are left out when their state is Gone. The currency
 * symbol is handed to the parts that show amounts, and a confirmation dialog and a success dialog
 * are drawn over the list.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.DialogState
import ru.velrefen.modern.ui.components.dialogs.YesNoDialog
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialog
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.PayScreenButton
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.insurance_info_fragment.InsuranceInfoFragment
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.insurance_info_fragment.InsuranceInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_basis_fragment.PaymentBasisFragment
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_basis_fragment.PaymentBasisFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_info_fragment.PaymentInfoFragment
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_info_fragment.PaymentInfoFragmentState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_offer.PaymentOfferState
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_offer.PaymentOfferText
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment.TotalFragment
import ru.velrefen.modern.ui.screens.payments.pay_screen.components.total_fragment.TotalFragmentState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.utils.UiText

/**
 * Builds the screen from state on each recomposition and keeps no remembered state itself. The
 * same onEvent is passed down, so every event from the children reaches one handler.
 */
@Composable
fun PayScreen(
    state: PayScreenState,
    currencySymbol: String,
    onEvent: (PayScreenEvent) -> Unit
) {
    // Dismissing the error dialog sends OnHideErrorDialog and then OnBackPressed, in that order.
    // An error therefore closes the dialog and also leaves the screen, and the handler sees the
    // hide before the navigation.
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.payment_screen_payment),
                isTitleCentered = false,
                type = AppTopBarType.REGULAR_BAR,
                backButtonIconRes = R.drawable.ic_back,
                onBackButtonClickAction = { onEvent(PayScreenEvent.OnBackPressed) }
            )
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialogAction = {
            onEvent(PayScreenEvent.OnHideErrorDialog)
            onEvent(PayScreenEvent.OnBackPressed)
        },
        bottomBarContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The button only reports the click. Its label comes from buttonState, and
                // currencySymbol is passed to it alongside. OnPayButtonClicked and the dialog's
                // OnPaymentConfirmed below are separate events, and the handler decides what each
                // one triggers.
                PayScreenButton(
                    modifier = Modifier.fillMaxWidth(),
                    buttonState = state.buttonState,
                    currencySymbol = currencySymbol,
                    onClickAction = { onEvent(PayScreenEvent.OnPayButtonClicked) }
                )
                // It receives the whole onEvent rather than one fixed action, so the offer text
                // may send any PayScreenEvent.
                PaymentOfferText(
                    state = state.paymentOfferState,
                    onEvent = onEvent
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { padding ->
        // spacedBy puts 24dp only between the items that are present. The contentPadding adds 16dp
        // at the sides and 24dp at the top and bottom.
        // The scaffold's padding keeps the list clear of the top bar and the pay button below it.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            content = {
                item {
                    // The total section is always the first item and has no Gone check, whatever
                    // the other states are.
                    TotalFragment(
                        state = state.totalFragmentState,
                        currencySymbol = currencySymbol,
                        onEvent = onEvent
                    )
                }

                if (state.insuranceInfoFragmentState != InsuranceInfoFragmentState.Gone) {
                    // Any state other than Gone, not only Loaded, puts this section in the list,
                    // and the section then draws that state itself.
                    item {
                        InsuranceInfoFragment(
                            state = state.insuranceInfoFragmentState,
                            currencySymbol = currencySymbol,
                            onEvent = onEvent
                        )
                    }
                }

                if (state.paymentBasisFragmentState != PaymentBasisFragmentState.Gone) {
                    // Unlike the sections above, this one gets neither the currency symbol nor
                    // onEvent, so it can only display the basis.
                    item {
                        PaymentBasisFragment(
                            state = state.paymentBasisFragmentState
                        )
                    }
                }

                item {
                    // This is always the last item and, like the total, is never skipped. It gets
                    // no onEvent, so it only displays the figures.
                    PaymentInfoFragment(
                        state = state.paymentInfoFragmentState,
                        currencySymbol = currencySymbol
                    )
                }
            }
        )

        // The dialogs are drawn after the list inside the same content block. Only a confirm
        // action is passed, and confirming sends OnPaymentConfirmed.
        YesNoDialog(
            dialogState = state.dialogState,
            onConfirmAction = { onEvent(PayScreenEvent.OnPaymentConfirmed) }
        )
        // Shown once a payment went through; closing it leaves the screen.
        ErrorDialog(
            state = state.autoPaymentSuccessDialogState,
            onDismiss = { onEvent(PayScreenEvent.OnHideAutoPaymentSuccessDialog) }
        )
    }
}

/**
 * Renders PayScreen for the IDE preview with a fixed sample state. It is private, so it stays out
 * of the app's API.
 */
@Composable
@Preview(showBackground = true)
private fun PayScreenPreview() {
    // The sample figures agree with each other. A 1,00 percent commission on 1 200,55 is 12,0055,
    // which rounds to 12,01; this is above the 10,00 minimum. Adding it to 1 200,55 gives the 1
    // 212,56 total shown on the button.
    VelrefenTheme {
        // The sample state fills in every optional fragment, so none is Gone and the preview shows
        // every section. Its dialog states are hidden, and onEvent ignores all events.
        PayScreen(
            state = PayScreenState(
                totalFragmentState = TotalFragmentState.Loaded(
                    sum = "1 200,55",
                    address = "г. Город, ул. Примерная, 1",
                    paymentType = UiText.DynamicString("Оплата ЖКУ")
                ),
                insuranceInfoFragmentState = InsuranceInfoFragmentState.Loaded(fee = "150,00", isChecked = false),
                paymentBasisFragmentState = PaymentBasisFragmentState.Loaded(basis = "Вывоз мусора"),
                paymentInfoFragmentState = PaymentInfoFragmentState.Loaded(
                    balance = "1 200,55",
                    commissionPercent = "1,00",
                    commissionSum = "12,01",
                    minCommission = "10,00",
                    total = "1 212,56"
                ),
                buttonState = ButtonState.Loaded("Оплатить 1 212,56"),
                dialogState = DialogState(
                    title = "",
                    message = AnnotatedString("")
                ),
                paymentOfferState = PaymentOfferState()
            ),
            currencySymbol = "$",
            onEvent = {}
        )
    }
}
