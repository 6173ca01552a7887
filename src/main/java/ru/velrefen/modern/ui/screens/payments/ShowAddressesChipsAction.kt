/*
 * Reducer that marks the utilities filter chips as loaded, using the chip list the view model
 * holds when the reduce runs.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.compose.runtime.mutableStateOf

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState

class ShowAddressesChipsAction(
    private val viewModel: PaymentsScreenViewModel
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {
    /**
     * Each call wraps the list in a new mutableStateOf holder, so every reduce hands Compose a
     * fresh state object.
     */
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState = context.state.copy(
        utilitiesFilterChipsState = FilterChipsState.Loaded(mutableStateOf(viewModel.utilitiesFilterChipsList)),
    )
}
