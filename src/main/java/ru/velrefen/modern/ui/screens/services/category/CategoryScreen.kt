package ru.velrefen.modern.ui.screens.services.category

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.ui.navigation.services.navigateToServiceInfo
import ru.velrefen.modern.ui.navigation.services.navigateToSubcategory

sealed class CategorySideEffect {
    data object Logout : CategorySideEffect()
}

@HiltViewModel
class CategoryViewModel @Inject constructor(
    serviceModel: ServiceModelOperations,
) : CatalogueListViewModel<CategorySideEffect>(serviceModel, CategorySideEffect.Logout)

/**
 * A category of the catalogue ([serviceId] is the category's id; 0 with a [fakeService] named
 * "all services" lists every service of the address).
 */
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
    LaunchedEffect(Unit) { viewModel.load(serviceId, cachedConfigurationItem?.id ?: 0L) }
    CatalogueListContent(
        title = fakeService?.name,
        state = viewModel.collectAsState().value,
        focusedServiceId = focusedItemId,
        onBack = { if (!navController.popBackStack()) screenBack() },
        onHideErrorDialog = viewModel::hideErrorDialog,
        onSubcategoryClick = { navController.navigateToSubcategory(it.id, cachedConfigurationItem, it.name.orEmpty()) },
        onServiceClick = { navController.navigateToServiceInfo(it.id, null, null, cachedConfigurationItem) },
    )
}
