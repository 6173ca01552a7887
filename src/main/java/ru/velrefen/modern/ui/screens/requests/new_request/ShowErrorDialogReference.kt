/*
 * Function object that calls the view model's showErrorDialog when invoked.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

internal class ShowErrorDialogReference(private val viewModel: NewRequestViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showErrorDialog()
    }
}
