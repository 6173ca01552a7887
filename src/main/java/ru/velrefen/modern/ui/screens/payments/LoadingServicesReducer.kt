/*
 * Reducer that switches the services tab to Loading by copying the current state, keeping every
 * other field.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState

private object LoadingServicesReducer : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState {
        // Replaces whatever tab state was set before, such as Empty or Loaded.
        return context.state.copy(
            servicesTabState = ServicesTabState.Loading,
        )
    }
}
