/*
 * Rebuilds the order button after the product counter changes. The label comes from StringsHelper
 * using the fast creation flag and the total price. The error flag is passed through as given.
 * Whether the button is enabled is decided by the view model's use case from the cached user info
 * and cached service, read when the reducer runs.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState

internal class ProductCounterOrderButtonReducer(
    private val isFastTicketCreation: Boolean,
    private val totalPrice: Float,
    private val isError: Boolean,
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                orderButtonState = OrderButtonState.Loaded(
                    value = StringsHelper.getTextForButton(isFastTicketCreation, totalPrice),
                    isError = isError,
                    isButtonEnabled = model.orderButtonEnabledUseCase(
                        model.cachedUserInfo,
                        model.cachedService
                    )
                )
            )
        }
}
