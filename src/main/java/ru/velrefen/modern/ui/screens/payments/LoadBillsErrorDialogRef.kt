/*
 * Wraps the view model's showErrorDialog as a () -> Unit callback for bill loading.
 */
package ru.velrefen.modern.ui.screens.payments

internal class LoadBillsErrorDialogRef(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showErrorDialog()
}
