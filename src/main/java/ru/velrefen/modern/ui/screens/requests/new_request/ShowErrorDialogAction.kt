/*
 * Callable that delegates to the view model's showErrorDialog, passing no arguments.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

internal class ShowErrorDialogAction(private val model: NewRequestViewModel) : () -> Unit {
    override fun invoke() {
        model.showErrorDialog()
    }
}
