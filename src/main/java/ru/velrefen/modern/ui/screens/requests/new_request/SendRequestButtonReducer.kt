/*
 * Reducer for sending a request: it raises the screen-wide isLoading flag and rebuilds the order
 * button with its label and its enabled flag.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState

internal class SendRequestButtonReducer(
    private val isFastTicketCreation: Boolean,
    private val totalPrice: Float,
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {

    override fun invoke(simpleState: SimpleContext<NewRequestState>): NewRequestState =
        with(simpleState) {
            state.copy(
                isLoading = true,
                orderButtonState = OrderButtonState.Loaded(
                    value = StringsHelper.getTextForButton(isFastTicketCreation, totalPrice),
                    isButtonEnabled = model.orderButtonEnabledUseCase(
                        model.cachedUserInfo,
                        model.cachedService
                    )
                )
            )
        }
}
