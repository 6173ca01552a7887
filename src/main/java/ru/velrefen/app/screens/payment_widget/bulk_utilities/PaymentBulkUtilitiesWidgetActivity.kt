// Stand-in (billing service): see PaymentWidgetActivity.
package ru.velrefen.app.screens.payment_widget.bulk_utilities

import androidx.fragment.app.Fragment
import ru.velrefen.app.screens.payment_widget.PaymentWidgetActivity
import ru.velrefen.domain.models.PaymentInfo

/** Pays the debts of all addresses at once; the result goes to [fragment] under [requestCode]. */
class PaymentBulkUtilitiesWidgetActivity : PaymentWidgetActivity() {
    companion object {
        @Suppress("DEPRECATION")
        fun open(fragment: Fragment, paymentInfo: PaymentInfo, requestCode: Int) = fragment.startActivityForResult(
            intent(fragment.requireContext(), PaymentBulkUtilitiesWidgetActivity::class.java, paymentInfo, null),
            requestCode,
        )
    }
}
