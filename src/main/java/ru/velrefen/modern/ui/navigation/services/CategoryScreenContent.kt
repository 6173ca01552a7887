/*
 * Builds the category destination of the services navigation graph. On each composition it reports
 * the load, gets a Hilt CategoryViewModel and routes that view model's Orbit side effects to a
 * handler bound to the activity. It then passes CategoryScreen the values read from the back stack
 * entry, merged with those fixed at construction.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.ui.screens.services.category.CategoryScreen
import ru.velrefen.modern.ui.screens.services.category.CategoryViewModel

internal class CategoryScreenContent(
    private val onScreenLoaded: () -> Unit,
    private val serviceIdRootArg: Long?,
    private val configurationItemRootArg: ConfigurationItem?,
    private val activity: FragmentActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A plain call in the composable body, so it runs on every recomposition, not only once.
        onScreenLoaded()
        val viewModel: CategoryViewModel = hiltViewModel()
        viewModel.collectSideEffect(sideEffect = CategoryScreenSideEffect(activity))
        // Bundle.getLong returns 0 for a missing key, so serviceIdRootArg is reached only when the
        // entry has no arguments bundle at all; with neither value the id is 0.
        val serviceId = backStackEntry.arguments?.getLong("serviceId")
            ?: serviceIdRootArg
            ?: 0L
        val service = backStackEntry.arguments?.getParcelable<Service>("fakeService")
        val focusedServiceId = backStackEntry.arguments?.getLong("focusedServiceId") ?: 0L
        // Unlike serviceId, the constructor value takes precedence here, and the entry's
        // parcelable is read only when that value is null.
        val cachedConfigurationItem = configurationItemRootArg
            ?: backStackEntry.arguments?.getParcelable<ConfigurationItem>("cachedConfigurationItem")
        CategoryScreen(
            activity = activity,
            serviceId = serviceId,
            fakeService = service,
            focusedItemId = focusedServiceId,
            cachedConfigurationItem = cachedConfigurationItem,
            viewModel = viewModel,
            navController = navController,
            screenBack = CategoryScreenBack(activity)
        )
    }
}
