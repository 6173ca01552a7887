/*
 * A reducer object that sets the utilities filter chips to Loading and copies every other field of
 * the current payments state unchanged.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState

internal object ConfigurationItemsListLoadingReducer : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(utilitiesFilterChipsState = FilterChipsState.Loading)
}
