package ru.velrefen.modern.ui.screens.payments

/**
 * This lets loadConfigurationItemsList be passed wherever a () -> Unit is expected.
 */
class LoadConfigurationItemsAction(
    private val viewModel: PaymentsScreenViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadConfigurationItemsList()
}
