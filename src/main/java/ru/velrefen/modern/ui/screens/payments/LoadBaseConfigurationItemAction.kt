/*
 * Zero-argument callback that makes the view model post a Logout side effect.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

private class LoadBaseConfigurationItemAction(
    private val viewModel: PaymentsScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        // No state is reduced; only the side effect is sent.
        viewModel.intent {
            postSideEffect(PaymentsScreenSideEffect.Logout)
        }
    }
}
