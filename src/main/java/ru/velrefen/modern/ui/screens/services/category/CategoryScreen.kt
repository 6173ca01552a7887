package ru.velrefen.modern.ui.screens.services.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.R
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.servescards.ServesCardBig
import ru.velrefen.modern.ui.components.cards.servescards.servicesCountText
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.navigation.services.navigateToServiceInfo
import ru.velrefen.modern.ui.navigation.services.navigateToSubcategory
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.services.components.Label

data class CatalogueListState(
    val category: ServiceCategory? = null,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

abstract class CatalogueListViewModel<SE : Any>(
    private val serviceModel: ServiceModelOperations,
    private val logoutSideEffect: SE,
) : ViewModel(), ContainerHost<CatalogueListState, SE> {

    override val container = container<CatalogueListState, SE>(CatalogueListState())

    /** The category or subcategory [categoryId] (a subcategory among subcategories only) of the address's catalogue; 0 is all its services. */
    fun load(categoryId: Long, configurationItem: ConfigurationItem?, isSubcategory: Boolean = false) {
        if (container.stateFlow.value.category != null) return
        serviceModel.getCategories(configurationItem?.id ?: 0L, { categories ->
            val category = if (categoryId == 0L) ServiceCategory(services = categories.flatMap { it.allServices })
            else ((if (isSubcategory) emptyList() else categories) + categories.flatMap { it.subcategories }).firstOrNull { it.id == categoryId }
            intent { reduce { state.copy(category = category ?: ServiceCategory(categoryId)) } }
        }) { error ->
            intent {
                if (error?.isLogout == true) postSideEffect(logoutSideEffect)
                reduce { state.copy(category = ServiceCategory(categoryId), errorDialogState = ErrorDialogState.Visible(error?.title, error?.errorMessage)) }
            }
        }
    }

    fun hideErrorDialog() = intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
}

sealed class CategorySideEffect {
    data object Logout : CategorySideEffect()
}

@HiltViewModel
class CategoryViewModel @Inject constructor(serviceModel: ServiceModelOperations) :
    CatalogueListViewModel<CategorySideEffect>(serviceModel, CategorySideEffect.Logout)

@Composable
fun CategoryScreen(
    activity: FragmentActivity,
    serviceId: Long,
    fakeService: Service?,
    focusedItemId: Long,
    cachedConfigurationItem: ConfigurationItem?,
    viewModel: CategoryViewModel,
    navController: NavHostController,
    screenBack: () -> Unit,
) {
    LaunchedEffect(Unit) { viewModel.load(serviceId, cachedConfigurationItem) }
    CatalogueListContent(fakeService?.name, viewModel, focusedItemId, navController, cachedConfigurationItem, screenBack) {
        navController.navigateToSubcategory(it.id, cachedConfigurationItem, it.name.orEmpty())
    }
}

@Composable
internal fun CatalogueListContent(
    title: String?,
    viewModel: CatalogueListViewModel<*>,
    focusedServiceId: Long,
    navController: NavHostController,
    configurationItem: ConfigurationItem?,
    screenBack: () -> Unit,
    onSubcategoryClick: (ServiceCategory) -> Unit,
) {
    val state = viewModel.collectAsState().value
    val category = state.category
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = title?.ifEmpty { null } ?: category?.name.orEmpty(),
                type = AppTopBarType.REGULAR_BAR,
                onBackNew = { if (!navController.popBackStack()) screenBack() },
                leftIconResId = R.drawable.ic_back,
            )
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = { viewModel.hideErrorDialog() },
    ) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (category == null) items(3) { CardLoading() }
            items(category?.subcategories.orEmpty(), key = { "sub${it.id}" }) {
                ButtonImageText(Modifier.heightIn(min = 56.dp), it.name.orEmpty(), additionalText = servicesCountText(it.servicesCount)) {
                    onSubcategoryClick(it)
                }
            }
            items(category?.services.orEmpty(), key = { it.id }) {
                ServesCardBig(it, it.id == focusedServiceId) { navController.navigateToServiceInfo(it.id, null, null, configurationItem) }
            }
            if (category?.subcategories?.isEmpty() == true && category.services.isEmpty()) item { Label("Здесь пока нет услуг") }
        }
    }
}
