/*
 * Serves the bills screens through BackendClient: a count request and a single-bill request that
 * run at once, plus a paged list whose requests wait until the flow is collected. The count
 * request and the paged list both turn their statuses list into one query value with the private
 * toQueryValue extension.
 */
package ru.velrefen.modern.data.repository.invoices

import androidx.paging.PagingData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.data.network.BackendPagingSource
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository
import ru.velrefen.modern.domain.model.BillingCount

/**
 * The resident's service bills from the backend; statuses go as one comma-separated parameter,
 * none meaning all bills.
 */
class InvoicesRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : InvoicesRepository {

    override fun getBillingCount(
        statuses: List<String>,
        onSuccess: (BillingCount) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        // A null body becomes a BillingCount with every field at zero, so onSuccess always gets an
        // object.
        backendClient.call<BillingCount?>(
            "GET", "invoices/count", BillingCount::class.java,
            query = mapOf("statuses" to statuses.toQueryValue()),
            onSuccess = { billingCount -> onSuccess(billingCount ?: BillingCount()) },
            onFailure = onFailure,
        )
    }

    /**
     * The flow asks for pages only as it is collected; a page that fails shows as the paging
     * load state's error.
     */
    override fun getBillings(
        statuses: List<String>?,
        onSuccess: (Flow<PagingData<Invoice>>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        // The flow is handed over at once, before any request is made, and this method reports no
        // failure of its own. A null statuses list and an empty one both give a null query value.
        onSuccess(
            BackendPagingSource.pager(
                backendClient, "invoices", Invoice::class.java,
                mapOf("statuses" to statuses?.toQueryValue()),
            )
        )
    }

    /**
     * The decoded bill, or null, goes straight to onSuccess.
     */
    override fun getBillingInfo(
        invoiceId: Long,
        onSuccess: (Invoice?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<Invoice?>(
            "GET", "invoices/$invoiceId", Invoice::class.java,
            onSuccess = onSuccess,
            onFailure = onFailure,
        )
    }

    /**
     * An empty list gives null rather than an empty string; ["a", "b"] gives "a,b".
     */
    private fun List<String>.toQueryValue(): String? = takeIf { it.isNotEmpty() }?.joinToString(",")
}
