/*
 * Fills the service part of the screen state in one copy. It copies the view model's dynamic field
 * list, marks the given service as loaded together with its debtor flag, and loads the order
 * button with its text, remaining ticket count and enabled flag. All model values are read at the
 * moment the reducer runs.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.domain.models.Service
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.screens.services.service_info.components.service_description.ServiceState

internal class ShowRequestInfoServiceReducer(
    private val service: Service,
    private val model: NewRequestViewModel,
    private val isFastTicketCreation: Boolean,
    private val totalPrice: Float
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            dynamicFieldsList = model.dynamicFieldList,
            serviceState = ServiceState.Success(
                service = service,
                // Treated as a debtor when no debtor info is known
                isDebtor = model.cachedUserInfo?.debtorInfo?.isDebtor ?: true
            ),
            orderButtonState = OrderButtonState.Loaded(
                buttonText = StringsHelper.getTextForButton(isFastTicketCreation, totalPrice),
                ticketsLeftToDayCount = model.cachedServiceProductCount ?: -1,
                isEnabled = model.orderButtonEnabledUseCase.invoke(
                    model.cachedUserInfo,
                    model.cachedService
                )
            )
        )
    }
}
