// Stand-in for the payment gateway's widgets (a billing service that can't be had here): each
// widget shows what would be paid and answers unpaid (RESULT_CANCELED). Only test code makes one
// answer paid, through the activity result it delivers.
package ru.velrefen.app.screens.payment_widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ru.velrefen.App
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.screens.payments.components.money
import ru.velrefen.modern.ui.theme.VelrefenTheme

open class PaymentWidgetActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        @Suppress("DEPRECATION")
        val paymentInfo = intent.getParcelableExtra<PaymentInfo>(EXTRA_PAYMENT_INFO)
        setContent {
            VelrefenTheme {
                PaymentsScaffold("Оплата картой", ErrorDialogState.Gone, {}, ::finish) {
                    TitleText(intent.getStringExtra(EXTRA_DESCRIPTION).orEmpty())
                    TitleText(money(paymentInfo?.absoluteBalance ?: paymentInfo?.absoluteBalanceDouble ?: 0.0, "₽"))
                    SecondaryText("Платёжный сервис недоступен в этой сборке, оплата не проведена")
                    PrimaryButton("Вернуться", onClick = ::finish)
                }
            }
        }
    }

    companion object {
        const val EXTRA_PAYMENT_INFO = "paymentInfo"
        const val EXTRA_DESCRIPTION = "description"

        /** The widget [widget] for [paymentInfo]; [details] follow the payment type in its title. */
        fun intent(context: Context?, widget: Class<*>, paymentInfo: PaymentInfo, details: String?): Intent {
            val type = paymentInfo.serviceType?.let { App.context.getString(it.descriptionResId) } ?: "Оплата по реквизитам"
            return Intent(context ?: App.context, widget)
                .putExtra(EXTRA_PAYMENT_INFO, paymentInfo)
                .putExtra(EXTRA_DESCRIPTION, listOfNotNull(type, details).joinToString(" · "))
        }
    }
}
