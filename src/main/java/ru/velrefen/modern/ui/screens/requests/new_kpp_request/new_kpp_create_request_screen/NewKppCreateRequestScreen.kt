/*
 * Builds a request for a visitor or vehicle pass. The ViewModel loads the service by id or by
 * system name, then its addresses, and the Compose screen edits a NewKppRequestModel through the
 * ViewModel's setters. Data is kept twice: the request and its lists live in plain ViewModel
 * fields, while the Orbit container holds what the screen draws. Each setter therefore updates a
 * field and then runs a reducer built from this ViewModel. init must run first. send validates the
 * input, fills the model and creates the request, and closing the success dialog posts Close.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.syntax.simple.SimpleContext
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
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState
import ru.velrefen.modern.ui.components.textfields.CheckBoxTextFieldReversed
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.requests.new_request.FieldOrderComparator
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragment
import ru.velrefen.modern.ui.screens.services.components.AddressSelectorDialog
import ru.velrefen.modern.ui.screens.services.components.ErrorText
import ru.velrefen.modern.ui.screens.services.components.Field
import ru.velrefen.modern.ui.screens.services.components.Label
import ru.velrefen.modern.ui.screens.services.components.RequestSuccessDialog
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButton
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Signals for the host: Logout when error handling asks for it, and Close after the success dialog
 * is dismissed.
 */
sealed class NewKppCreateRequestSideEffect {
    data object Logout : NewKppCreateRequestSideEffect()

    data object Close : NewKppCreateRequestSideEffect()
}

/**
 * A single pass is for a day (today unless chosen), a multi-use one for a period (a week from
 * today). Sending needs a visitor or a vehicle, dates not in the past (a period not ending before
 * it starts) and the required fields.
 */
@HiltViewModel
class NewKppCreateRequestViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    propertiesModel: PropertiesModelOperations,
    private val serviceModel: ServiceModelOperations,
    private val kppRequestModel: KppRequestModelOperations,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<Nothing>(loginModel), ContainerHost<NewKppCreateRequestState, NewKppCreateRequestSideEffect> {

    /**
     * Orbit container seeded with a fresh state and the SavedStateHandle.
     */
    override val container =
        container<NewKppCreateRequestState, NewKppCreateRequestSideEffect>(NewKppCreateRequestState(), savedStateHandle)

    /**
     * The request under construction. The setters fill its fields gradually, and send completes
     * them.
     */
    val newKppRequestModel = NewKppRequestModel()
    /**
     * Addresses for the loaded service, null until they arrive. selectAddress accepts only ids
     * from this list.
     */
    var cachedAddressesForService: List<AddressForService>? = null
    var selectedAddress: AddressForService? = null
    var dynamicFieldList: List<ObjectDynamicField> = emptyList()
    /**
     * Starts with one empty transport, and setTransport always replaces it with a single one, so
     * first() finds an element.
     */
    var transportList: List<Transport> = listOf(Transport())

    private var visitor = Visitor()
    private var service: Service? = null
    /**
     * Guards init so the work after the check runs once per ViewModel, even though the screen
     * calls init on each entry into composition.
     */
    private var isInitialized = false

    /**
     * No events arrive this way; the screen calls the methods directly.
     */
    override fun onEvent(event: Nothing) = Unit

    /**
     * Applies the given reducers in order inside one intent, each one seeing the state left by the
     * one before.
     */
    private fun show(vararg reducers: (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState) = intent { reducers.forEach { reduce(it) } }

    fun init(navController: NavHostController, serviceId: Long, systemServiceName: String?, configurationItem: ConfigurationItem?) {
        // Set on every call, before the guard, so each call passes on the current controller.
        setNavController(navController)
        if (isInitialized) return
        isInitialized = true
        val today = LocalDate.now()
        // The setters fill the model and the state together, so the default dates are shown before
        // the service arrives.
        setWhenDate(today.toString())
        setFromDate(today.toString())
        setToDate(today.plusDays(7).toString())
        // A null service is reported as an error dialog with its own message rather than through
        // onError.
        val onService: (Service?) -> Unit = {
            if (it == null) showErrorDialog(ErrorModelNew(errorMessage = "Услуга не найдена")) else onServiceLoaded(it, configurationItem)
        }
        // A positive id selects the service by id. Zero or below falls back to the system service
        // name, with null sent as an empty name.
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
        // Sorted once here; setDynamicField keeps this order because it maps the list in place.
        dynamicFieldList = loaded.dynamicFields.sortedWith(FieldOrderComparator())
        // Shows the service at once, before its addresses arrive.
        intent { showServiceAndInitRequest(loaded) }
        configurationItemInfoModel.getAddressesForService(loaded.id, { addresses ->
            cachedAddressesForService = addresses
            // Prefers the address of the configuration item passed in, otherwise the first one. An
            // empty list leaves selectedAddress null, and send then stops without creating a
            // request.
            selectedAddress = addresses.firstOrNull { it.id == configurationItem?.id } ?: addresses.firstOrNull()
            // The button gets its text only here, so sending is offered once the addresses are
            // known.
            show(ShowScreenAndInitRequestWithDynamicFieldsReducer(this, loaded), { it.state.copy(buttonState = ButtonState.Loaded(BUTTON_TEXT)) })
        }, ::onError)
    }

    /**
     * handleError in the base class chooses between posting Logout and showing the error dialog.
     */
    private fun onError(error: ErrorModelNew?) =
        handleError(error, { intent { postSideEffect(NewKppCreateRequestSideEffect.Logout) } }, ::showErrorDialog)

    fun showAddressSelector() = show(ShowAddressSelectorReducer(this))

    fun hideAddressSelector() = intent { reduce { state.copy(addressSelectorState = AddressSelectorState.Gone) } }

    fun selectAddress(item: ConfigurationItem) {
        // An id missing from the cached list, or a selection made before the list loaded, is
        // ignored.
        val address = cachedAddressesForService?.firstOrNull { it.id == item.id } ?: return
        selectedAddress = address
        show(SetSelectedAddressReducer(this, address))
        // Queued as a separate intent after the one that sets the address.
        hideAddressSelector()
    }

    fun setMultiUsed(isMultiUsed: Boolean) {
        newKppRequestModel.isMultiUsed = isMultiUsed
        show(SetMultiUsedReducer(this))
    }

    fun setWhenDate(date: String) = setDate(SetWhenDateReducer(this)) { whenDate = date }

    fun setFromDate(date: String) = setDate(SetFromDateReducer(this)) { fromDate = date }

    fun setToDate(date: String) = setDate(SetToDateReducer(this)) { toDate = date }

    /**
     * The model is updated before the reducer runs, so a reducer reading the model sees the new
     * date.
     */
    private fun setDate(reducer: (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState, update: NewKppRequestModel.() -> Unit) {
        newKppRequestModel.update()
        show(reducer)
    }

    fun setVisitor(fullName: String, phone: String) {
        // Name and phone are replaced together; the screen passes both on every keystroke.
        visitor = Visitor(fullName, phone)
        intent { reduce { state.copy(showVisitorList = listOf(visitor)) } }
    }

    fun setTransport(transport: Transport) {
        // Compared before the list is replaced, so a change that keeps the number, such as the
        // foreign-number checkbox, triggers no search.
        val isNewNumber = transportList.first().number != transport.number
        transportList = listOf(transport)
        show(SetTransportInternationalNumberReducer(this))
        if (!isNewNumber) return
        // Fewer than two characters clears the suggestions: typing "A" empties them, while "A1"
        // starts a search.
        if (transport.number.length < 2) {
            show(SearchTransportsReducer(emptyList()))
        } else {
            // Suggestions equal to the typed number, ignoring case, are left out, so "a1" is
            // hidden while "A1" is typed.
            kppRequestModel.searchTransports(transport.number, { found ->
                show(SearchTransportsReducer(found.filter { !it.number.equals(transport.number, true) }))
            }, ::onError)
        }
    }

    fun setDynamicField(fieldId: Long, value: String) {
        // Replaces the matching field with a copy holding the new value; other fields and their
        // order stay as they were.
        dynamicFieldList = dynamicFieldList.map { if (it.id == fieldId) it.copy(value = value) else it }
        show(SetDynamicFieldReducer(this))
    }

    fun send() = intent {
        // Nothing is sent before the service has loaded.
        val service = service ?: return@intent
        val model = newKppRequestModel
        val today = LocalDate.now().toString()
        // A visitor counts only with a non-blank name; a phone alone is not enough.
        val visitors = listOf(visitor).filter { it.fullName.isNotBlank() }
        // Vehicles count only when the service allows car passes and the number is non-blank.
        val transports = transportList.filter { service.isCarPassAllowed && it.number.isNotBlank() }
        val isVisitorError = visitors.isEmpty() && transports.isEmpty()
        // Dates are ISO strings from LocalDate and are compared as text. Four-digit, zero-padded
        // year, month and day make text order match date order. A missing date becomes "", which
        // sorts before today, so it counts as an error.
        val isDateError = if (model.isMultiUsed) {
            // A period fails if it starts in the past or ends before it starts; ending on its
            // start day is allowed.
            model.fromDate.orEmpty() < today || model.toDate.orEmpty() < model.fromDate.orEmpty()
        } else {
            model.whenDate.orEmpty() < today
        }
        val isFieldsError = dynamicFieldList.any { it.isRequired && it.value.isNullOrBlank() }
        // The flags are written on every attempt, so errors that have been fixed are cleared. The
        // vehicle field is flagged only when car passes are allowed.
        reduce {
            state.copy(
                isVisitorError = isVisitorError,
                isTransportError = isVisitorError && service.isCarPassAllowed,
                isDateError = isDateError,
                isDynamicFieldsFillError = isFieldsError,
            )
        }
        // A missing address stops sending without setting any error flag.
        if (isVisitorError || isDateError || isFieldsError || selectedAddress == null) return@intent
        // The model is completed only after validation passes.
        model.configurationItemId = selectedAddress?.id
        model.visitors = visitors
        model.transports = transports
        model.dynamicFields = dynamicFieldList
        // The button shows loading until either callback restores its text.
        reduce { state.copy(buttonState = ButtonState.Loading) }
        // On success, the dialog shows the new request id within its text.
        kppRequestModel.createKppRequest(model, { requestId ->
            intent {
                reduce {
                    state.copy(
                        buttonState = ButtonState.Loaded(BUTTON_TEXT),
                        requestSuccessDialogState = RequestSuccessDialogState.Visible(
                            requestId,
                            App.context.getString(R.string.request_created_text, requestId),
                            App.context.getString(R.string.request_created_request_button),
                        ),
                    )
                }
            }
        }) {
            // The button text is restored before the error is handled.
            intent { reduce { state.copy(buttonState = ButtonState.Loaded(BUTTON_TEXT)) } }
            onError(it)
        }
    }

    fun hideSuccessDialog() = intent {
        reduce { state.copy(requestSuccessDialogState = RequestSuccessDialogState.Gone) }
        // Close is posted after the dialog is hidden, for the host to act on.
        postSideEffect(NewKppCreateRequestSideEffect.Close)
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        show(ShowErrorDialogReducer(errorModel))
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }

    private companion object {
        /**
         * The text the button gets back whenever it leaves the loading state.
         */
        const val BUTTON_TEXT = "Оформить пропуск"
    }
}

@Composable
fun NewKppCreateRequestScreen(
    activity: FragmentActivity,
    viewModel: NewKppCreateRequestViewModel,
    serviceId: Long,
    systemServiceName: String?,
    configurationItem: ConfigurationItem?,
    navController: NavHostController,
    onBack: () -> Unit,
) {
    // Runs on each entry into composition; because of the guard in init, repeat calls only set the
    // controller.
    LaunchedEffect(Unit) { viewModel.init(navController, serviceId, systemServiceName, configurationItem) }
    val state = viewModel.collectAsState().value
    ScaffoldBase(
        topBar = { AppTopBar(title = "Пропуск", type = AppTopBarType.REGULAR_BAR, onBackNew = onBack, leftIconResId = R.drawable.ic_back) },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = viewModel::hideErrorDialog,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                CustomerAddressFragment(state.customerAddressFragmentState, viewModel::showAddressSelector)
                // The checkbox appears only when the service allows reusable passes.
                if (state.isReusablePassAllowed) {
                    CheckBoxTextFieldReversed(text = "Многоразовый пропуск", isSelected = state.isMultiUsed, onCheckedChange = viewModel::setMultiUsed)
                }
                // The multi-use flag chooses between a period and a single visit day.
                if (state.isMultiUsed) {
                    DateRow(activity, "Действует с", state.fromDate, viewModel::setFromDate)
                    DateRow(activity, "Действует по", state.toDate, viewModel::setToDate)
                } else {
                    DateRow(activity, "Дата визита", state.whenDate, viewModel::setWhenDate)
                }
                if (state.isDateError) ErrorText("Проверьте даты пропуска")
                // Name and phone are held here and saved across rotation. Both are sent on every
                // change because setVisitor replaces the pair.
                var name by rememberSaveable { mutableStateOf("") }
                var phone by rememberSaveable { mutableStateOf("") }
                Field("ФИО гостя", name) {
                    name = it
                    viewModel.setVisitor(name, phone)
                }
                Field("Телефон гостя", phone) {
                    phone = it
                    viewModel.setVisitor(name, phone)
                }
                if (state.isVisitorError) ErrorText("Укажите гостя или автомобиль")
                if (state.isCarPassAllowed) TransportBlock(state, viewModel)
                // Required fields get " *". The error flag covers the whole form, so it is passed
                // to every required field.
                state.dynamicFieldsList.forEach { field ->
                    Field(field.name.orEmpty() + if (field.isRequired) " *" else "", field.value.orEmpty(), state.isDynamicFieldsFillError && field.isRequired) {
                        viewModel.setDynamicField(field.id, it)
                    }
                }
            }
            val button = state.buttonState
            // Any state other than Loaded, including Loading, shows the loading button.
            OrderButton(if (button is ButtonState.Loaded) OrderButtonState.Loaded(button.text, isEnabled = true) else OrderButtonState.Loading) {
                viewModel.send()
            }
        }
    }
    // The dialogs are drawn outside the scaffold and are driven by their own states.
    AddressSelectorDialog(state.addressSelectorState, viewModel::selectAddress, viewModel::hideAddressSelector)
    RequestSuccessDialog(state.requestSuccessDialogState) { viewModel.hideSuccessDialog() }
}

@Composable
private fun TransportBlock(state: NewKppCreateRequestState, viewModel: NewKppCreateRequestViewModel) {
    // Reads the single transport. Editing copies it with the new number, so the foreign-number
    // flag is kept.
    val transport = state.showTransportList.value.first()
    OutlinedTextField(
        value = transport.number,
        onValueChange = { viewModel.setTransport(transport.copy(number = it)) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Номер автомобиля") },
        isError = state.isTransportError,
    )
    // Tapping a suggestion replaces the whole transport.
    state.showSearchTransportsResult.value.forEach { found ->
        Text(
            text = found.number,
            modifier = Modifier.fillMaxWidth().clickable { viewModel.setTransport(found) }.padding(8.dp),
            color = ColorVelrefen.basicOnBgLink,
        )
    }
    // Keeps the number, so setTransport runs no search.
    CheckBoxTextFieldReversed(text = "Иностранный номер", isSelected = transport.isInternationalNumber) {
        viewModel.setTransport(transport.copy(isInternationalNumber = it))
    }
}

@Composable
private fun DateRow(activity: FragmentActivity, label: String, date: String?, onDate: (String) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable {
            // The picker opens on today's date, not on the date shown.
            val today = LocalDate.now()
            // DatePickerDialog months are zero-based: the picker's 0 becomes month 1, and today's
            // month is passed in minus one.
            DatePickerDialog(activity, { _, year, month, day -> onDate(LocalDate.of(year, month + 1, day).toString()) },
                today.year, today.monthValue - 1, today.dayOfMonth).show()
        },
    ) {
        Label(label)
        // An unset date shows as empty text.
        Text(text = date.orEmpty(), style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgLink)
    }
}
