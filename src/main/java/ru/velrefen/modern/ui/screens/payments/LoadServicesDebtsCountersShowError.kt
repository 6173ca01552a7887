/*
 * A no-argument callback that only shows the view model's error dialog.
 */
package ru.velrefen.modern.ui.screens.payments

internal class LoadServicesDebtsCountersShowError(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showErrorDialog()
    }
}
