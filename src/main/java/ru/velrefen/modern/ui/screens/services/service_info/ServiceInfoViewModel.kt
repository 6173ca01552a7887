package ru.velrefen.modern.ui.screens.services.service_info

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.RequestModelOperations
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.TimeSlot
import ru.velrefen.domain.models.user.UserInfo
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.domain.usecase.services.OrderButtonEnabledUseCase
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.services.navigateToFullScreenImage
import ru.velrefen.modern.ui.navigation.services.navigateToNewKppCreateRequest
import ru.velrefen.modern.ui.navigation.services.navigateToNewRequest
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.screens.services.service_info.components.service_description.ServiceState

/**
 * A service as shown: its days with free time slots (empty when it has none), the chosen day and
 * slot, the product count, and whether the resident's addresses include one it is offered at.
 */
data class ServiceInfoState(
    val serviceState: ServiceState = ServiceState.Loading,
    val orderButtonState: OrderButtonState = OrderButtonState.Loading,
    val datesTimeSlots: List<DatesTimeSlot> = emptyList(),
    val selectedDate: DatesTimeSlot? = null,
    val selectedTimeSlot: TimeSlot? = null,
    val productCount: Int = 1,
    val isOfferedAtAddress: Boolean = true,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

sealed class ServiceInfoEvent {
    class OnDateSelected(val date: DatesTimeSlot) : ServiceInfoEvent()
    class OnTimeSlotSelected(val timeSlot: TimeSlot) : ServiceInfoEvent()
    class OnProductCountChanged(val count: Int) : ServiceInfoEvent()
    data object OnPhotoClick : ServiceInfoEvent()
    data object OnOrderClick : ServiceInfoEvent()
    data object OnHideErrorDialog : ServiceInfoEvent()
}

/**
 * The service's description, photos, price and time slots. The order button is enabled when
 * [OrderButtonEnabledUseCase] allows it, the service is offered at one of the resident's
 * addresses, a slot is chosen where the service has slots, and the count is allowed. Ordering
 * opens the new request, or the pass request for a pass service.
 */
@HiltViewModel
class ServiceInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
    private val userModel: UserModelOperations,
    private val requestModel: RequestModelOperations,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val serviceModel: ServiceModelOperations,
    private val orderButtonEnabledUseCase: OrderButtonEnabledUseCase,
) : BaseComposeViewModel<ServiceInfoEvent>(loginModel), ContainerHost<ServiceInfoState, Nothing> {

    override val container = container<ServiceInfoState, Nothing>(ServiceInfoState())

    private var userInfo: UserInfo? = null
    private var service: Service? = null
    private var systemServiceName: String? = null
    private var source: String? = null
    private var configurationItem: ConfigurationItem? = null
    private var isInitialized = false

    fun init(
        navController: NavHostController,
        serviceId: Long,
        systemServiceName: String?,
        source: String?,
        configurationItem: ConfigurationItem?,
    ) {
        setNavController(navController)
        if (isInitialized) return
        isInitialized = true
        this.systemServiceName = systemServiceName
        this.source = source
        this.configurationItem = configurationItem
        userModel.getUserInfo({ userInfo = it; showService() }, ::onError)
        val onService: (Service?) -> Unit = { loaded ->
            if (loaded == null) showErrorDialog(ErrorModelNew(errorMessage = "Услуга не найдена")) else onServiceLoaded(loaded)
        }
        if (serviceId > 0) {
            serviceModel.getService(serviceId, onService, ::onError)
        } else {
            serviceModel.getSystemService(systemServiceName.orEmpty(), onService, ::onError)
        }
    }

    private fun onServiceLoaded(loaded: Service) {
        service = loaded
        showService()
        configurationItemInfoModel.getAddressesForService(loaded.id, { addresses ->
            intent { reduce { state.copy(isOfferedAtAddress = addresses.isNotEmpty()) } }
            showService()
        }, ::onError)
        serviceModel.getTimeSlots(loaded.id, { dates ->
            intent { reduce { state.copy(datesTimeSlots = dates) } }
            showService()
        }, ::onError)
    }

    private fun onError(error: ErrorModelNew?) = handleError(error)

    /** The service block and the order button from what is loaded so far. */
    private fun showService() = intent {
        val service = service ?: return@intent
        val user = userInfo
        val max = service.maxProductCount
        val isCountError = max != null && state.productCount > max
        val isEnabled = orderButtonEnabledUseCase(user, service) && state.isOfferedAtAddress &&
            (state.datesTimeSlots.isEmpty() || state.selectedTimeSlot != null)
        val totalPrice = ((service.price ?: 0.0) * state.productCount).toFloat()
        reduce {
            state.copy(
                serviceState = ServiceState.Success(service, user?.debtorInfo?.isDebtor ?: true),
                orderButtonState = if (user == null) OrderButtonState.Loading else OrderButtonState.Loaded(
                    buttonText = StringsHelper.getTextForButton(service.price == null, totalPrice),
                    isEnabled = isEnabled,
                    isError = isCountError,
                ),
            )
        }
    }

    override fun onEvent(event: ServiceInfoEvent) {
        when (event) {
            is ServiceInfoEvent.OnDateSelected -> intent {
                reduce { state.copy(selectedDate = event.date, selectedTimeSlot = null) }
                showService()
            }
            is ServiceInfoEvent.OnTimeSlotSelected -> intent {
                reduce { state.copy(selectedTimeSlot = event.timeSlot) }
                showService()
            }
            is ServiceInfoEvent.OnProductCountChanged -> intent {
                reduce { state.copy(productCount = event.count) }
                showService()
            }
            ServiceInfoEvent.OnPhotoClick -> service?.let { navController?.navigateToFullScreenImage(ArrayList(it.photos)) }
            ServiceInfoEvent.OnOrderClick -> order()
            ServiceInfoEvent.OnHideErrorDialog -> hideErrorDialog()
        }
    }

    private fun order() {
        val service = service ?: return
        val state = container.stateFlow.value
        if (service.isKpp()) {
            navController?.navigateToNewKppCreateRequest(service.id, systemServiceName, source, configurationItem)
        } else {
            navController?.navigateToNewRequest(
                serviceId = service.id,
                systemServiceName = systemServiceName,
                source = source,
                serviceProductCount = state.productCount.takeIf { service.maxProductCount != null },
                configurationItem = configurationItem,
                selectedDatesTimeSlot = state.selectedDate,
                selectedTimeSlot = state.selectedTimeSlot,
            )
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}
