// Stand-in (billing service): see PaymentWidgetActivity.
package ru.velrefen.app.screens.payment_widget.qr

import android.content.Context
import ru.velrefen.app.screens.payment_widget.PaymentWidgetActivity
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrData

/** Pays by a scanned QR code through the widget instance the backend created for it. */
class PaymentQrWidgetActivity : PaymentWidgetActivity() {
    companion object {
        fun getIntent(context: Context?, qrData: QrData, paymentInfo: PaymentInfo, widgetInstanceUrl: String) =
            intent(context, PaymentQrWidgetActivity::class.java, paymentInfo, "${qrData.name.orEmpty()}: ${qrData.purpose.orEmpty()}")
                .putExtra("qrData", qrData)
                .putExtra("widgetInstanceUrl", widgetInstanceUrl)
    }
}
