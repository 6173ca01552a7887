package ru.velrefen.modern.domain.data.repository.invoices

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.domain.model.BillingCount

/**
 * The resident's service bills. Statuses are InvoiceStatus.statusName values. Callbacks come on
 * the main thread.
 */
interface InvoicesRepository {

    /**
     * Counts of the bills by status; BillingCount.count is how many match statuses.
     */
    fun getBillingCount(
        statuses: List<String>,
        onSuccess: (BillingCount) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )

    /**
     * The bills matching statuses (all of them for null), newest first, loaded page by page as
     * the flow is collected.
     */
    fun getBillings(
        statuses: List<String>?,
        onSuccess: (Flow<PagingData<Invoice>>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )

    /**
     * One bill, or null when there is none with this id.
     */
    fun getBillingInfo(
        invoiceId: Long,
        onSuccess: (Invoice?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )
}
