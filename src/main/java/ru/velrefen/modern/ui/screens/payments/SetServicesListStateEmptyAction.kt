package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState

/**
 * This is an object because it has no state, and only servicesTabState is changed.
 */
object SetServicesListStateEmptyAction : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    override fun invoke(context: SimpleContext<PaymentsScreenState>) = context.state.copy(
        servicesTabState = ServicesTabState.Empty,
    )
}
