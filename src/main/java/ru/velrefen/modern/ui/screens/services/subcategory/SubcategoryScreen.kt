package ru.velrefen.modern.ui.screens.services.subcategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.navigation.services.navigateToServiceInfo
import ru.velrefen.modern.ui.screens.services.category.CatalogueListContent
import ru.velrefen.modern.ui.screens.services.category.CatalogueListViewModel

sealed class SubcategoryScreenSideEffect {
    data object Logout : SubcategoryScreenSideEffect()
}

@HiltViewModel
class SubcategoryScreenViewModel @Inject constructor(
    serviceModel: ServiceModelOperations,
) : CatalogueListViewModel<SubcategoryScreenSideEffect>(serviceModel, SubcategoryScreenSideEffect.Logout)

/** A subcategory ([serviceId] is its id) with its services. */
@Composable
fun SubcategoryScreen(
    activity: FragmentActivity,
    viewModel: SubcategoryScreenViewModel,
    serviceId: Long,
    cachedConfigurationItem: ConfigurationItem?,
    navController: NavHostController,
    screenBack: () -> Unit,
    subcategoryName: String,
) {
    LaunchedEffect(Unit) { viewModel.load(serviceId, cachedConfigurationItem?.id ?: 0L) }
    CatalogueListContent(
        title = subcategoryName,
        state = viewModel.collectAsState().value,
        focusedServiceId = -1L,
        onBack = { if (!navController.popBackStack()) screenBack() },
        onHideErrorDialog = viewModel::hideErrorDialog,
        onSubcategoryClick = {},
        onServiceClick = { navController.navigateToServiceInfo(it.id, null, null, cachedConfigurationItem) },
    )
}
