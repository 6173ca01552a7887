package ru.velrefen.modern.domain.data.repository.payments

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentStatistics
import ru.velrefen.domain.models.Receipt
import java.util.Date

/**
 * Payments made from the resident's personal accounts. Callbacks come on the main thread.
 */
interface PaymentsRepository {

    /**
     * The account's payments of the given service types, newest first, loaded page by page as the
     * flow is collected.
     */
    fun loadUtilitiesAndTicketsPayments(
        personalAccountId: Long,
        serviceTypes: List<String>,
        onSuccess: (Flow<PagingData<Payment>>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    fun loadPaymentStatistics(
        personalAccountId: Long,
        result: (PaymentStatistics?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    )

    /**
     * The account's monthly receipts from [since] on (all of them for null), newest first.
     */
    fun loadReceipts(
        personalAccountId: Long,
        since: Date?,
        onSuccess: (List<Receipt>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /**
     * Registers a payment by a scanned QR code ([qrData] as scanned, [sum] in roubles) and gives
     * the address of the payment widget created for it.
     */
    fun loadQrWidgetUrl(
        qrData: String,
        sum: Double,
        onSuccess: (String?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
