/*
 * A no-argument callback that opens the view model's error dialog.
 */
package ru.velrefen.modern.ui.screens.payments

internal class LoadPropertiesShowError(
    private val viewModel: PaymentsScreenViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showErrorDialog()
    }
}
