/*
 * Builds the next payments state by setting summaryFragmentState from a debts list and the view
 * model's cached configuration, and copies the other fields as they are.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.data.model.AccountPaymentStatus
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState

internal class DebtsSummaryReducer(
    private val debtsList: List<AccountPaymentStatus>,
    private val viewModel: PaymentsScreenViewModel
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    // The summary is shown only when there are debts and the cached configuration is verified.
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(
            summaryFragmentState = when {
                // For example, two debts with cachedConfigurationItemsList null give null == true,
                // which is false, so the result is Gone; the check reads the view model, not
                // context.state.
                debtsList.isNotEmpty() && viewModel.cachedConfigurationItemsList?.isVerified == true ->
                    SummaryPaymentsState.Loaded(debtsList)
                else -> SummaryPaymentsState.Gone
            }
        )
}
