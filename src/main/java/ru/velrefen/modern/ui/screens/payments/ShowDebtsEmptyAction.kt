/*
 * Reducer for the case with no debts to show: it puts the debts fragment into its Empty state with
 * the given icon, title and text.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleContext

import ru.velrefen.modern.ui.screens.payments.components.addresses_tab.DebtsFragmentState
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState
import ru.velrefen.utils.UiText

class ShowDebtsEmptyAction(
    private val isVerified: Boolean,
    private val iconResId: Int,
    private val title: UiText.StringResource,
    private val text: UiText.StringResource,
) : (SimpleContext<PaymentsScreenState>) -> PaymentsScreenState {

    /**
     * Verified users keep whatever chip state they had, while unverified ones get Gone; for
     * example, isVerified = false hides the chips even if they were Loaded.
     */
    override fun invoke(context: SimpleContext<PaymentsScreenState>): PaymentsScreenState =
        context.state.copy(
            utilitiesFilterChipsState = if (isVerified) context.state.utilitiesFilterChipsState
            else FilterChipsState.Gone,
            debtsFragmentState = DebtsFragmentState.Empty(
                iconResId = iconResId,
                title = title,
                text = text,
            ),
        )
}
