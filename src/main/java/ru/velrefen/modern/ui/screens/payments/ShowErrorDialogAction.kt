/*
 * Zero-argument callback that opens the error dialog through the view model.
 */
package ru.velrefen.modern.ui.screens.payments

private class ShowErrorDialogAction(
    private val viewModel: PaymentsScreenViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.showErrorDialog()
}
