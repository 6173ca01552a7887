/*
 * A no-argument callback that, when invoked, starts an intent on the view model that posts the
 * Logout side effect.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class LoadPropertiesLogoutAction(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.intent {
            postSideEffect(PaymentsScreenSideEffect.Logout)
        }
    }
}
