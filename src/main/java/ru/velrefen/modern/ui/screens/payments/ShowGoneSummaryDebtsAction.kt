/*
 * Reducer that shows the given debts in the debts fragment and sets the summary fragment to Gone.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.domain.PaymentType
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.payments.components.addresses_tab.DebtsFragmentState

class ShowGoneSummaryDebtsAction(
    private val debtsList: List<Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>>
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {

    /**
     * Unlike ShowLoadedDebtsAction, which fills the summary from the view model's cache, this
     * keeps the summary hidden; an empty debtsList still yields Loaded, not Empty.
     */
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(
            debtsFragmentState = DebtsFragmentState.Loaded(debtsList = debtsList),
            summaryFragmentState = SummaryPaymentsState.Gone,
        )
}
