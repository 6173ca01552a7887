/*
 * Builds the subcategory destination from the back stack entry alone. On each composition it
 * reports the load, gets a Hilt SubcategoryScreenViewModel and routes its Orbit side effects to a
 * handler bound to the activity. It then passes the id, cached configuration and subcategory name
 * to SubcategoryScreen.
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
import ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreen
import ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenViewModel

internal class SubcategoryScreenContent(
    private val onScreenLoaded: () -> Unit,
    private val activity: FragmentActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        onScreenLoaded()
        // hiltViewModel uses the current ViewModelStoreOwner, which inside a NavHost destination
        // is this back stack entry, so the view model is kept for as long as the entry stays on
        // the stack.
        val viewModel: SubcategoryScreenViewModel = hiltViewModel()
        viewModel.collectSideEffect(
            sideEffect = SubcategoryScreenSideEffect(
                activity
            )
        )
        // Основные аргументы
        val serviceId = backStackEntry.arguments?.getLong("serviceId") ?: 0L
        val cachedConfigurationItem =
            backStackEntry.arguments?.getParcelable<ConfigurationItem>("cachedConfigurationItem")
        // Дополнительные аргументы
        val subcategoryName = backStackEntry.arguments?.getString("subcategoryName") ?: ""
        SubcategoryScreen(
            activity = activity,
            viewModel = viewModel,
            serviceId = serviceId,
            cachedConfigurationItem = cachedConfigurationItem,
            navController = navController,
            screenBack = SubcategoryScreenBack(
                activity
            ),
            subcategoryName = subcategoryName,
        )
    }
}
