/*
 * A callback that launches an Orbit intent on the view model to post the Logout side effect.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class LoadBillsLogoutLauncher(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.intent { postSideEffect(PaymentsScreenSideEffect.Logout) }
    }
}
