package ru.velrefen.modern.ui.screens.services

import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.services.navigateToCategory
import ru.velrefen.modern.ui.navigation.services.navigateToServiceInfo
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.interfaces.AddressSelectorVMOperations
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState

/** The catalogue's root: the resident's addresses, the chosen one and its categories (null while loading). */
data class ServicesState(
    val addresses: List<ConfigurationItem> = emptyList(),
    val selectedAddress: ConfigurationItem? = null,
    val categories: List<ServiceCategory>? = null,
    val addressSelectorState: AddressSelectorState = AddressSelectorState.Gone,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState {
    val servicesCount: Int get() = categories.orEmpty().sumOf { it.servicesCount }
}

/**
 * The services section's start: loads the resident's addresses, then the categories of the
 * focused address (else the base one) and opens the focused service's category once.
 */
@HiltViewModel
class ServicesViewModel @Inject constructor(
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val serviceModel: ServiceModelOperations,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<ServicesScreenEvent>(loginModel), ContainerHost<ServicesState, ServicesSideEffect>,
    AddressSelectorVMOperations {

    override val container = container<ServicesState, ServicesSideEffect>(ServicesState())

    private var focusedServiceId = -1L
    private var isInitialized = false

    fun init(navController: NavHostController, focusedAddressId: Long, focusedServiceId: Long) {
        setNavController(navController)
        if (isInitialized) return
        isInitialized = true
        this.focusedServiceId = focusedServiceId
        configurationItemInfoModel.loadConfigurationItems({ list ->
            val addresses = list?.configurationItems.orEmpty()
            val selected = addresses.firstOrNull { it.id == focusedAddressId }
                ?: list?.basicConfigurationItem ?: addresses.firstOrNull()
            intent { reduce { state.copy(addresses = addresses, selectedAddress = selected) } }
            loadCategories(selected)
        }, ::onError)
    }

    private fun loadCategories(address: ConfigurationItem?) {
        intent { reduce { state.copy(categories = null) } }
        serviceModel.getCategories(address?.id ?: 0L, { categories ->
            intent { reduce { state.copy(categories = categories) } }
            val focused = categories.firstOrNull { category -> category.services.any { it.id == focusedServiceId } }
            if (focused != null) navController?.navigateToCategory(focused.id, null, focusedServiceId, address)
            focusedServiceId = -1L
        }, ::onError)
    }

    private fun onError(error: ErrorModelNew?) {
        handleError(error, onLogout = { intent { postSideEffect(ServicesSideEffect.Logout) } }, onError = {
            intent { reduce { state.copy(categories = state.categories ?: emptyList()) } }
            showErrorDialog(it)
        })
    }

    override fun onEvent(event: ServicesScreenEvent) {
        when (event) {
            is ServicesScreenEvent.OnServiceCardClick ->
                navController?.navigateToServiceInfo(event.serviceId, null, null, container.stateFlow.value.selectedAddress)
        }
    }

    fun onCategoryClick(category: ServiceCategory) {
        navController?.navigateToCategory(category.id, null, -1L, container.stateFlow.value.selectedAddress)
    }

    /** Every service of the address, as a category of its own with id 0. */
    fun onAllServicesClick() {
        navController?.navigateToCategory(0L, Service(name = "Все услуги"), -1L, container.stateFlow.value.selectedAddress)
    }

    fun onAddressSelected(address: ConfigurationItem) {
        intent { reduce { state.copy(selectedAddress = address, addressSelectorState = AddressSelectorState.Gone) } }
        loadCategories(address)
    }

    override fun showAddressSelector() {
        intent { reduce { state.copy(addressSelectorState = AddressSelectorState.Visible(state.selectedAddress, state.addresses)) } }
    }

    override fun hideAddressSelector() {
        intent { reduce { state.copy(addressSelectorState = AddressSelectorState.Gone) } }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}
