package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.KppRequestModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.NewKppRequestModel
import ru.velrefen.domain.models.ObjectDynamicField
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.data.model.Transport
import ru.velrefen.modern.data.model.Visitor
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.interfaces.AddressSelectorVMOperations
import ru.velrefen.modern.ui.screens.requests.new_request.FieldOrderComparator
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState

sealed class NewKppCreateRequestSideEffect {
    data object Logout : NewKppCreateRequestSideEffect()

    /** The pass request was created and its dialog closed. */
    data object Close : NewKppCreateRequestSideEffect()
}

sealed class NewKppCreateRequestEvent {
    class OnAddressSelected(val item: ConfigurationItem) : NewKppCreateRequestEvent()
    class OnMultiUsedChanged(val isMultiUsed: Boolean) : NewKppCreateRequestEvent()
    /** A date ("yyyy-MM-dd") for the visit, or the start or end of a multi-use pass. */
    class OnDateSelected(val field: DateField, val date: String) : NewKppCreateRequestEvent()
    class OnVisitorChanged(val index: Int, val visitor: Visitor) : NewKppCreateRequestEvent()
    data object OnAddVisitor : NewKppCreateRequestEvent()
    class OnTransportChanged(val index: Int, val transport: Transport) : NewKppCreateRequestEvent()
    data object OnAddTransport : NewKppCreateRequestEvent()
    class OnDynamicFieldChanged(val fieldId: Long, val value: String) : NewKppCreateRequestEvent()
    class OnNotifyGuestChanged(val isEnabled: Boolean) : NewKppCreateRequestEvent()
    data object OnSendClick : NewKppCreateRequestEvent()
    data object OnHideErrorDialog : NewKppCreateRequestEvent()
    data object OnSuccessDialogDismiss : NewKppCreateRequestEvent()

    enum class DateField { WHEN, FROM, TO }
}

/**
 * The pass request form. A single pass is for one day (today unless chosen), a multi-use one for
 * a period (a week from today unless chosen). It needs a visitor or a vehicle, dates not in the
 * past (a period not ending before it starts) and the required fields; numbers typed for a vehicle
 * are looked up among the resident's earlier ones.
 */
@HiltViewModel
class NewKppCreateRequestViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val propertiesModel: PropertiesModelOperations,
    private val serviceModel: ServiceModelOperations,
    private val kppRequestModel: KppRequestModelOperations,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<NewKppCreateRequestEvent>(loginModel),
    ContainerHost<NewKppCreateRequestState, NewKppCreateRequestSideEffect>, AddressSelectorVMOperations {

    override val container =
        container<NewKppCreateRequestState, NewKppCreateRequestSideEffect>(NewKppCreateRequestState(), savedStateHandle)

    val newKppRequestModel = NewKppRequestModel()
    var cachedAddressesForService: List<AddressForService>? = null
    var selectedAddress: AddressForService? = null
    var dynamicFieldList: List<ObjectDynamicField> = emptyList()
    var transportList: List<Transport> = listOf(Transport())

    private var visitorList: List<Visitor> = listOf(Visitor())
    private var service: Service? = null
    private var isAddressChoiceActive = false
    private var isInitialized = false

    fun init(navController: NavHostController, serviceId: Long, systemServiceName: String?, configurationItem: ConfigurationItem?) {
        setNavController(navController)
        if (isInitialized) return
        isInitialized = true
        val today = LocalDate.now()
        newKppRequestModel.whenDate = today.toString()
        newKppRequestModel.fromDate = today.toString()
        newKppRequestModel.toDate = today.plusDays(DEFAULT_PERIOD_DAYS).toString()
        intent {
            reduce(SetWhenDateReducer(this@NewKppCreateRequestViewModel))
            reduce(SetFromDateReducer(this@NewKppCreateRequestViewModel))
            reduce(SetToDateReducer(this@NewKppCreateRequestViewModel))
        }
        // The resident may choose among the addresses only where the company has addresses switched on.
        propertiesModel.getProperties({ isAddressChoiceActive = it.isAddressesActive }, ::onError)
        val onService: (Service?) -> Unit = { loaded ->
            if (loaded == null) showErrorDialog(ErrorModelNew(errorMessage = "Услуга не найдена")) else onServiceLoaded(loaded, configurationItem)
        }
        if (serviceId > 0) {
            serviceModel.getService(serviceId, onService, ::onError)
        } else {
            serviceModel.getSystemService(systemServiceName.orEmpty(), onService, ::onError)
        }
    }

    private fun onServiceLoaded(loaded: Service, configurationItem: ConfigurationItem?) {
        service = loaded
        newKppRequestModel.serviceId = loaded.id
        newKppRequestModel.isNewPassNotificationToGuestEnabled = loaded.isNewPassNotificationToGuestEnable
        dynamicFieldList = loaded.dynamicFields.sortedWith(FieldOrderComparator())
        intent {
            showServiceAndInitRequest(loaded)
            reduce(SetDynamicFieldReducer(this@NewKppCreateRequestViewModel))
        }
        configurationItemInfoModel.getAddressesForService(loaded.id, { addresses ->
            cachedAddressesForService = addresses
            selectedAddress = addresses.firstOrNull { it.id == configurationItem?.id } ?: addresses.firstOrNull()
            newKppRequestModel.configurationItemId = selectedAddress?.id
            intent {
                reduce(ShowScreenAndInitRequestWithDynamicFieldsReducer(this@NewKppCreateRequestViewModel, loaded))
                reduce { state.copy(buttonState = ButtonState.Loaded(BUTTON_TEXT)) }
            }
        }, ::onError)
    }

    private fun onError(error: ErrorModelNew?) {
        handleError(error, onLogout = { intent { postSideEffect(NewKppCreateRequestSideEffect.Logout) } }, onError = ::showErrorDialog)
    }

    override fun onEvent(event: NewKppCreateRequestEvent) {
        when (event) {
            is NewKppCreateRequestEvent.OnAddressSelected -> {
                val address = cachedAddressesForService?.firstOrNull { it.id == event.item.id } ?: return
                selectedAddress = address
                newKppRequestModel.configurationItemId = address.id
                intent {
                    reduce(SetSelectedAddressReducer(this@NewKppCreateRequestViewModel, address))
                    reduce { state.copy(addressSelectorState = AddressSelectorState.Gone) }
                }
            }
            is NewKppCreateRequestEvent.OnMultiUsedChanged -> {
                newKppRequestModel.isMultiUsed = event.isMultiUsed
                intent { reduce(SetMultiUsedReducer(this@NewKppCreateRequestViewModel)) }
            }
            is NewKppCreateRequestEvent.OnDateSelected -> intent {
                when (event.field) {
                    NewKppCreateRequestEvent.DateField.WHEN -> {
                        newKppRequestModel.whenDate = event.date
                        reduce(SetWhenDateReducer(this@NewKppCreateRequestViewModel))
                    }
                    NewKppCreateRequestEvent.DateField.FROM -> {
                        newKppRequestModel.fromDate = event.date
                        reduce(SetFromDateReducer(this@NewKppCreateRequestViewModel))
                    }
                    NewKppCreateRequestEvent.DateField.TO -> {
                        newKppRequestModel.toDate = event.date
                        reduce(SetToDateReducer(this@NewKppCreateRequestViewModel))
                    }
                }
            }
            is NewKppCreateRequestEvent.OnVisitorChanged -> {
                visitorList = visitorList.mapIndexed { index, visitor -> if (index == event.index) event.visitor else visitor }
                intent { reduce { state.copy(showVisitorList = visitorList) } }
            }
            NewKppCreateRequestEvent.OnAddVisitor -> {
                visitorList = visitorList + Visitor()
                intent { reduce { state.copy(showVisitorList = visitorList) } }
            }
            is NewKppCreateRequestEvent.OnTransportChanged -> {
                val previous = transportList.getOrNull(event.index)
                transportList = transportList.mapIndexed { index, transport -> if (index == event.index) event.transport else transport }
                intent { reduce(SetTransportInternationalNumberReducer(this@NewKppCreateRequestViewModel)) }
                if (previous?.number != event.transport.number) searchTransports(event.transport.number)
            }
            NewKppCreateRequestEvent.OnAddTransport -> {
                transportList = transportList + Transport()
                intent { reduce(SetTransportInternationalNumberReducer(this@NewKppCreateRequestViewModel)) }
            }
            is NewKppCreateRequestEvent.OnDynamicFieldChanged -> {
                dynamicFieldList = dynamicFieldList.map { if (it.id == event.fieldId) it.copy(value = event.value) else it }
                intent { reduce(SetDynamicFieldReducer(this@NewKppCreateRequestViewModel)) }
            }
            is NewKppCreateRequestEvent.OnNotifyGuestChanged -> newKppRequestModel.isNewPassNotificationToGuestEnabled = event.isEnabled
            NewKppCreateRequestEvent.OnSendClick -> send()
            NewKppCreateRequestEvent.OnHideErrorDialog -> hideErrorDialog()
            NewKppCreateRequestEvent.OnSuccessDialogDismiss -> intent {
                reduce { state.copy(requestSuccessDialogState = RequestSuccessDialogState.Gone) }
                postSideEffect(NewKppCreateRequestSideEffect.Close)
            }
        }
    }

    /** Suggests the resident's earlier vehicles from two typed characters on; an exact match is not suggested. */
    private fun searchTransports(query: String) {
        if (query.length < 2) {
            intent { reduce(SearchTransportsReducer(emptyList())) }
            return
        }
        kppRequestModel.searchTransports(query, { transports ->
            intent { reduce(SearchTransportsReducer(transports.filter { !it.number.equals(query, ignoreCase = true) })) }
        }, ::onError)
    }

    private fun send() = intent {
        val service = service ?: return@intent
        val today = LocalDate.now().toString()
        val model = newKppRequestModel
        val visitors = visitorList.filter { it.fullName.isNotBlank() }
        val transports = if (service.isCarPassAllowed) transportList.filter { it.number.isNotBlank() } else emptyList()
        val isVisitorError = visitors.isEmpty() && transports.isEmpty()
        val isDateError = if (model.isMultiUsed) {
            val from = model.fromDate.orEmpty()
            val to = model.toDate.orEmpty()
            from.isEmpty() || to.isEmpty() || from < today || to < from
        } else {
            model.whenDate.isNullOrEmpty() || model.whenDate.orEmpty() < today
        }
        val isFieldsError = dynamicFieldList.any { it.isRequired && it.value.isNullOrBlank() }
        reduce {
            state.copy(
                isVisitorError = isVisitorError,
                isTransportError = isVisitorError && service.isCarPassAllowed,
                isDateError = isDateError,
                isDynamicFieldsFillError = isFieldsError,
                showSearchTransportsResult = mutableStateOf(emptyList()),
            )
        }
        if (isVisitorError || isDateError || isFieldsError || selectedAddress == null) return@intent
        model.visitors = visitors
        model.transports = transports
        model.dynamicFields = dynamicFieldList
        reduce { state.copy(buttonState = ButtonState.Loading) }
        kppRequestModel.createKppRequest(model, { requestId ->
            intent {
                reduce {
                    state.copy(
                        buttonState = ButtonState.Loaded(BUTTON_TEXT),
                        requestSuccessDialogState = RequestSuccessDialogState.Visible(
                            requestId = requestId,
                            message = App.context.getString(R.string.request_created_text, requestId),
                            requestButtonText = App.context.getString(R.string.request_created_request_button),
                        ),
                    )
                }
            }
        }) { error ->
            intent { reduce { state.copy(buttonState = ButtonState.Loaded(BUTTON_TEXT)) } }
            onError(error)
        }
    }

    override fun showAddressSelector() {
        if (!isAddressChoiceActive || (cachedAddressesForService?.size ?: 0) < 2) return
        intent { reduce(ShowAddressSelectorReducer(this@NewKppCreateRequestViewModel)) }
    }

    override fun hideAddressSelector() {
        intent { reduce { state.copy(addressSelectorState = AddressSelectorState.Gone) } }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce(ShowErrorDialogReducer(errorModel)) }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }

    private companion object {
        const val BUTTON_TEXT = "Оформить пропуск"
        const val DEFAULT_PERIOD_DAYS = 7L
    }
}
