package ru.velrefen.modern.ui.screens.payments

/**
 * Zero-argument callback that forwards to the view model's list loading.
 * This lets loadConfigurationItemsList be passed wherever a () -> Unit is expected.
 */
class LoadConfigurationItemsAction(
    private val viewModel: PaymentsScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadConfigurationItemsList()
    }

}
