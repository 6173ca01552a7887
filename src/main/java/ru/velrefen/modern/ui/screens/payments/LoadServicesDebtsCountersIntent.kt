/*
 * Reduces the payments state to show debt badges, reading the view model's cached counters and
 * updating its shared services chip list.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.compose.runtime.mutableStateOf

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import ru.velrefen.modern.domain.model.BillingCount
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState

internal class LoadServicesDebtsCountersIntent(
    private val viewModel: PaymentsScreenViewModel,
    private val billingCount: BillingCount
) {
    suspend operator fun SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>.invoke() {
        reduce {
            // The utilities badge sums utilities and repair bills, e.g. 3 and 2 give 5; a null
            // cache gives 0.
            val debtsCount =
                (viewModel.cachedUtilitiesDebtsCounters?.utilitiesBillsCount ?: 0L) + (viewModel.cachedUtilitiesDebtsCounters?.repairBillsCount
                ?: 0L)
            // Replaces the second chip in the view model's list in place with its badge set to the
            // billing count; the list needs at least two chips.
            viewModel.servicesFilterChipsList[1] =
                viewModel.servicesFilterChipsList[1].copy(badge = billingCount.count)
            state.copy(
                tabsState = state.tabsState.copy(
                    utilitiesBadgeCounter = debtsCount,
                    servicesBadgeCounter = viewModel.cachedUtilitiesDebtsCounters?.serviceBillsCount
                        ?: 0L
                ),
                servicesFilterChipsState = FilterChipsState.Loaded(
                    mutableStateOf(viewModel.servicesFilterChipsList)
                ),
            )
        }
    }
}
