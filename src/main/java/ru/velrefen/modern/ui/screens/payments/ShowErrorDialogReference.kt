/*
 * Zero-argument callback that forwards to viewModel.showErrorDialog wherever a () -> Unit is
 * expected.
 */
package ru.velrefen.modern.ui.screens.payments

class ShowErrorDialogReference(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showErrorDialog()
}
