package ru.velrefen.modern.ui.screens.payments

/**
 * Zero-argument callback that forwards to the view model's list loading.
 */
private class LoadConfigurationItemsAction(
    private val viewModel: PaymentsScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadConfigurationItemsList()
    }

}
