/*
 * When an offer URL is set, shows a line saying that paying accepts the offer's terms, plus a link
 * that reports OnPaymentOfferClick with the current Context.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen.components.payment_offer

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.screens.payments.components.LinkButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenEvent

/** The payment terminal's offer; blank while there is none. */
@Parcelize
data class PaymentOfferState(val offerUrl: String = "") : Parcelable

@Composable
fun PaymentOfferText(state: PaymentOfferState, onEvent: (PayScreenEvent) -> Unit) {
    // The check is for blank, not just empty: a URL made only of spaces also hides both lines.
    if (state.offerUrl.isBlank()) return
    val context = LocalContext.current
    SecondaryText("Нажимая «Оплатить», вы принимаете условия")
    LinkButton("договора оферты") { onEvent(PayScreenEvent.OnPaymentOfferClick(context)) }
}
