/*
 * Reducer that fills both the debts fragment and the summary fragment with loaded data, taken from
 * two different sources.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.domain.PaymentType
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.payments.components.addresses_tab.DebtsFragmentState

class ShowLoadedDebtsAction(
    private val viewModel: PaymentsScreenViewModel,
    private val debtsList: List<Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>>
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {

    /**
     * debtsList feeds only the debts fragment, while the summary reads viewModel.cachedDebtsList
     * at reduce time, so the two can differ unless the cache was updated first; an empty list
     * still gives Loaded.
     */
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(
            debtsFragmentState = DebtsFragmentState.Loaded(debtsList = debtsList),
            summaryFragmentState = SummaryPaymentsState.Loaded(debtsList = viewModel.cachedDebtsList),
        )
}
