/*
 * A suspending Orbit step that reduces the state with a DebtsSummaryReducer built from the given
 * debts and view model; it must run inside an intent.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.modern.data.model.AccountPaymentStatus

internal suspend fun SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>.showDebtsSummary(
    debtsList: List<AccountPaymentStatus>,
    viewModel: PaymentsScreenViewModel
) = reduce(DebtsSummaryReducer(debtsList, viewModel))
