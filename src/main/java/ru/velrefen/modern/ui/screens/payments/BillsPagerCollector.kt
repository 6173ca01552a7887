package ru.velrefen.modern.ui.screens.payments

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import ru.velrefen.domain.models.Invoice

/**
 * Stateless singleton, so one instance serves every flow built from it.
 */
private object BillsPagerCollector : suspend (FlowCollector<PagingData<Invoice>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PagingData<Invoice>>) {
        // Emits nothing: the pager starts out as an empty flow.
    }
}
