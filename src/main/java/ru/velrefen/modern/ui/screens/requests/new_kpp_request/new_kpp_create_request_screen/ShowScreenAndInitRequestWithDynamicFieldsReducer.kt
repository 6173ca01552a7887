/*
 * Fills the screen state in one step. The customer addresses are set as loaded from the view
 * model's cached list and its selected address. The pass permission flags come from the service,
 * and the dynamic fields from the view model.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragmentState

class ShowScreenAndInitRequestWithDynamicFieldsReducer(
    private val viewModel: NewKppCreateRequestViewModel,
    private val service: Service?
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        // When service is null, all three flags fall back to false, so reusable passes, car passes
        // and guest notifications are all off in the state.
        state.copy(
            customerAddressFragmentState = CustomerAddressFragmentState.Loaded(
                viewModel.cachedAddressesForService,
                viewModel.selectedAddress
            ),
            isReusablePassAllowed = service?.isReusablePassAllowed ?: false,
            isCarPassAllowed = service?.isCarPassAllowed ?: false,
            isNewPassNotificationToGuestEnabled = service?.isNewPassNotificationToGuestEnable
                ?: false,
            dynamicFieldsList = viewModel.dynamicFieldList,
        )

    }
}
