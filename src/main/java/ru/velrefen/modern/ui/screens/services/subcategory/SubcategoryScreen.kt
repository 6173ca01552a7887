/*
 * Subcategory level of the service catalogue, built on the shared catalogue list. Its view model
 * only fixes the side-effect type to one that holds just Logout, and passes Logout to the base
 * class. The composable loads the given service in subcategory mode and renders the shared list
 * content titled with the subcategory name.
 */
package ru.velrefen.modern.ui.screens.services.subcategory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.screens.services.category.CatalogueListContent
import ru.velrefen.modern.ui.screens.services.category.CatalogueListViewModel

sealed class SubcategoryScreenSideEffect {
    data object Logout : SubcategoryScreenSideEffect()
}

@HiltViewModel
class SubcategoryScreenViewModel @Inject constructor(serviceModel: ServiceModelOperations) :
    CatalogueListViewModel<SubcategoryScreenSideEffect>(serviceModel, SubcategoryScreenSideEffect.Logout)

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
    /**
     * Keyed on Unit, so the load runs once when the screen enters composition and not on each
     * recomposition.
     */
    LaunchedEffect(Unit) { viewModel.load(serviceId, cachedConfigurationItem, isSubcategory = true) }
    CatalogueListContent(subcategoryName, viewModel, -1L, navController, cachedConfigurationItem, screenBack) {}
}
