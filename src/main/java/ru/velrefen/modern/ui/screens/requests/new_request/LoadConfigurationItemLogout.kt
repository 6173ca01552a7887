/*
 * Posts the Logout side effect by launching a new intent on the view model.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class LoadConfigurationItemLogout(private val viewModel: NewRequestViewModel) : () -> Unit {
    override fun invoke() {
        // Each call starts its own intent, so repeated calls post Logout repeatedly.
        viewModel.intent {
            postSideEffect(NewRequestSideEffect.Logout)
        }
    }
}
