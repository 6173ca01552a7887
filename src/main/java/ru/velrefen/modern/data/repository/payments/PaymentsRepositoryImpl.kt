/*
 * Reads a personal account's payments, statistics and receipts, and registers QR payments, all
 * through BackendClient. Payments come back at once as a lazy paged flow. The other calls are
 * single requests whose results are reshaped before the callback: lists are never null, and the QR
 * answer is cut down to one string field. No state is kept between calls.
 */
package ru.velrefen.modern.data.repository.payments

import androidx.paging.PagingData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.data.network.BackendPagingSource
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentStatistics
import ru.velrefen.domain.models.Receipt
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository

class PaymentsRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : PaymentsRepository {

    /**
     * The flow asks for pages only as it is collected; a page that fails shows as the paging
     * load state's error.
     */
    override fun loadUtilitiesAndTicketsPayments(
        personalAccountId: Long,
        serviceTypes: List<String>,
        onSuccess: (Flow<PagingData<Payment>>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // An empty serviceTypes list gives a null query value, the same as no filter, and ["A",
        // "B"] gives "A,B". This method reports no failure of its own.
        onSuccess(
            BackendPagingSource.pager(
                backendClient, "personal-accounts/$personalAccountId/payments", Payment::class.java,
                mapOf("serviceTypes" to serviceTypes.takeIf { it.isNotEmpty() }?.joinToString(",")),
            )
        )
    }

    override fun loadPaymentStatistics(
        personalAccountId: Long,
        result: (PaymentStatistics?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    ) {
        // The statistics body is passed on as it is and can be null.
        backendClient.call<PaymentStatistics?>(
            "GET", "personal-accounts/$personalAccountId/statistics", PaymentStatistics::class.java,
            onSuccess = result,
            onFailure = fail,
        )
    }

    override fun loadReceipts(
        personalAccountId: Long,
        since: Date?,
        onSuccess: (List<Receipt>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The date is formatted as yyyy-MM-dd in the US locale, so the digits are ASCII whatever
        // the device locale. A null since gives a null query value. The formatter uses the
        // device's default time zone, so the day sent is the local calendar day. A null body
        // reaches onSuccess as an empty list.
        backendClient.call<List<Receipt>?>(
            "GET", "personal-accounts/$personalAccountId/receipts",
            TypeToken.getParameterized(List::class.java, Receipt::class.java).type,
            query = mapOf("since" to since?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }),
            onSuccess = { receipts -> onSuccess(receipts.orEmpty()) },
            onFailure = onError,
        )
    }

    override fun loadQrWidgetUrl(
        qrData: String,
        sum: Double,
        onSuccess: (String?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The answer is read as a raw JsonObject and only widgetInstanceUrl is kept. A null body
        // or a missing field gives null.
        backendClient.call<JsonObject?>(
            "POST", "qr-payments", JsonObject::class.java,
            body = mapOf("qrData" to qrData, "sum" to sum),
            onSuccess = { answer -> onSuccess(answer?.get("widgetInstanceUrl")?.asString) },
            onFailure = onError,
        )
    }
}
