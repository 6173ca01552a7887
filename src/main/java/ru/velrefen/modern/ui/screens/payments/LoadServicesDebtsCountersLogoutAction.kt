/*
 * A no-argument callback that launches a view model intent, which posts the Logout side effect to
 * the screen.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class LoadServicesDebtsCountersLogoutAction(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.intent {
            postSideEffect(PaymentsScreenSideEffect.Logout)
        }
    }
}
