package ru.velrefen.modern.data.repository.payments

import androidx.paging.PagingData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.data.network.BackendPagingSource
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentStatistics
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
        backendClient.call<PaymentStatistics?>(
            "GET", "personal-accounts/$personalAccountId/statistics", PaymentStatistics::class.java,
            onSuccess = result,
            onFailure = fail,
        )
    }
}
