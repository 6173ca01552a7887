/*
 * Marks the services tab Loaded through a view model intent for each invoice page it receives; the
 * paging data itself is not kept.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.paging.PagingData
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState

private class ServicesLoadedHandler(
    private val viewModel: PaymentsScreenViewModel,
) : suspend (PagingData<Invoice>) -> Unit {
    override suspend fun invoke(data: PagingData<Invoice>) {
        // Repeated pages just set the same Loaded state again.
        viewModel.intent {
            reduce {
                state.copy(
                    servicesTabState = ServicesTabState.Loaded,
                )
            }
        }
    }
}
