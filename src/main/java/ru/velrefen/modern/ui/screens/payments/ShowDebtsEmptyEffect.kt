/*
 * Suspend effect that applies ShowDebtsEmptyAction through Orbit's reduce, so an intent can switch
 * to the empty debts screen in one step.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import ru.velrefen.utils.UiText

class ShowDebtsEmptyEffect(
    private val isVerified: Boolean,
    private val iconResId: Int,
    private val title: UiText.StringResource,
    private val text: UiText.StringResource
) : suspend (SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) -> Unit {
    /**
     * The four arguments go on to the action unchanged, and a new action is built on each call, so
     * the same effect can be invoked again.
     */
    override suspend fun invoke(syntax: SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) = syntax.reduce(
        ShowDebtsEmptyAction(
            isVerified = isVerified,
            iconResId = iconResId,
            title = title,
            text = text
        )
    )
}
