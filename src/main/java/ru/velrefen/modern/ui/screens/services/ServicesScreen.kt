package ru.velrefen.modern.ui.screens.services

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.compose.collectAsState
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
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.cards.servescards.RootCategoryAllServicesCard
import ru.velrefen.modern.ui.components.cards.servescards.RootCategoryCard
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.navigation.services.navigateToCategory
import ru.velrefen.modern.ui.navigation.services.navigateToServiceInfo
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.services.components.Label

data class ServicesState(
    val selectedAddress: ConfigurationItem? = null,
    val categories: List<ServiceCategory>? = null,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

/** The focused address's categories (else the base one's); the focused service's category opens once. */
@HiltViewModel
class ServicesViewModel @Inject constructor(
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val serviceModel: ServiceModelOperations,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<ServicesScreenEvent>(loginModel), ContainerHost<ServicesState, ServicesSideEffect> {

    override val container = container<ServicesState, ServicesSideEffect>(ServicesState())

    private var focusedServiceId = -1L
    private val address get() = container.stateFlow.value.selectedAddress

    fun init(navController: NavHostController, focusedAddressId: Long, focusedServiceId: Long) {
        if (this.navController == null) {
            this.focusedServiceId = focusedServiceId
            configurationItemInfoModel.loadConfigurationItems({ list ->
                val addresses = list?.configurationItems.orEmpty()
                selectAddress(addresses.firstOrNull { it.id == focusedAddressId } ?: list?.basicConfigurationItem ?: addresses.firstOrNull())
            }, ::onError)
        }
        setNavController(navController)
    }

    private fun selectAddress(address: ConfigurationItem?) {
        intent { reduce { state.copy(selectedAddress = address) } }
        serviceModel.getCategories(address?.id ?: 0L, { categories ->
            intent { reduce { state.copy(categories = categories) } }
            categories.firstOrNull { category -> category.allServices.any { it.id == focusedServiceId } }
                ?.let { navController?.navigateToCategory(it.id, null, focusedServiceId, address) }
            focusedServiceId = -1L
        }, ::onError)
    }

    private fun onError(error: ErrorModelNew?) = handleError(error, onLogout = { intent { postSideEffect(ServicesSideEffect.Logout) } }, onError = {
        intent { reduce { state.copy(categories = state.categories.orEmpty()) } }
        showErrorDialog(it)
    })

    override fun onEvent(event: ServicesScreenEvent) {
        when (event) {
            is ServicesScreenEvent.OnServiceCardClick -> navController?.navigateToServiceInfo(event.serviceId, null, null, address)
        }
    }

    fun openCategory(category: ServiceCategory) = navController?.navigateToCategory(category.id, null, -1L, address)

    fun openAllServices() = navController?.navigateToCategory(0L, Service(name = "Все услуги"), -1L, address)

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) } }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}

@Composable
fun ServicesScreen(
    activity: FragmentActivity,
    viewModel: ServicesViewModel,
    focusedAddressId: Long,
    focusedServiceId: Long,
    navController: NavHostController,
) {
    LaunchedEffect(Unit) { viewModel.init(navController, focusedAddressId, focusedServiceId) }
    val state = viewModel.collectAsState().value
    ScaffoldBase(
        topBar = { AppTopBar(title = "Услуги", type = AppTopBarType.REGULAR_BAR, onBackNew = {}, leftIconResId = 0) },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = viewModel::hideErrorDialog,
    ) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { Label(state.selectedAddress?.address?.location.orEmpty()) }
            val categories = state.categories
            when {
                categories == null -> items(3) { CardLoading() }
                categories.isEmpty() -> item { Label("По этому адресу услуг нет") }
                else -> {
                    item { RootCategoryAllServicesCard(categories.sumOf { it.servicesCount }) { viewModel.openAllServices() } }
                    items(categories, key = { it.id }) { category ->
                        RootCategoryCard(category, { viewModel.openCategory(category) }) {
                            viewModel.onEvent(ServicesScreenEvent.OnServiceCardClick(it.id))
                        }
                    }
                }
            }
        }
    }
}
