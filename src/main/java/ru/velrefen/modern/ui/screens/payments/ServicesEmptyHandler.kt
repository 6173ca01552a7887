/*
 * Marks the services tab Empty through a view model intent when an invoice paging flow yields
 * nothing; the collector it receives gets no emission.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState

private class ServicesEmptyHandler(
    private val viewModel: PaymentsScreenViewModel,
) : suspend (FlowCollector<PagingData<Invoice>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PagingData<Invoice>>) {
        // The reduce runs inside the view model's container, not in the caller's flow.
        viewModel.intent {
            reduce {
                state.copy(
                    servicesTabState = ServicesTabState.Empty,
                )
            }
        }
    }
}
