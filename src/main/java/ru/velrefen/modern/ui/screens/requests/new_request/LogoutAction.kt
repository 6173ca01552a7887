/*
 * Callable that makes the view model emit the Logout side effect through an Orbit intent; it
 * changes no state.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class LogoutAction(private val model: NewRequestViewModel) : () -> Unit {
    override fun invoke() {
        model.intent {
            postSideEffect(NewRequestSideEffect.Logout)
        }
    }
}
