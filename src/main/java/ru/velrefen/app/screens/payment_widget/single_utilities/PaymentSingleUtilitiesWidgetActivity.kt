// Stand-in (billing service): see PaymentWidgetActivity.
package ru.velrefen.app.screens.payment_widget.single_utilities

import android.content.Context
import ru.velrefen.app.screens.payment_widget.PaymentWidgetActivity
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo

/** Pays one account's utilities or capital repair. */
class PaymentSingleUtilitiesWidgetActivity : PaymentWidgetActivity() {
    companion object {
        /**
         * The account's short location is the detail after the payment type. When the address or
         * its short location is null, the shared intent builder drops the detail through
         * listOfNotNull. The whole item also travels as an extra.
         */
        fun getIntent(context: Context?, paymentInfo: PaymentInfo, configurationItem: ConfigurationItem) =
            intent(context, PaymentSingleUtilitiesWidgetActivity::class.java, paymentInfo, configurationItem.address?.shortLocation)
                .putExtra("configurationItem", configurationItem)
    }
}
