/*
 * Wraps the view model's showErrorDialog as a () -> Unit callback.
 */
package ru.velrefen.modern.ui.screens.payments

internal class ConfigurationItemsListErrorDialogRef(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showErrorDialog()
}
