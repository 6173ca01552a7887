/*
 * Builds the service info destination. On each composition it reports the load and gets a Hilt
 * ServiceInfoViewModel. It reads the id, system name, source and cached configuration from the
 * back stack entry, and the constructor's root values override or fill these in before
 * ServiceInfoScreen is called.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.screens.services.service_info.ServiceInfoScreen
import ru.velrefen.modern.ui.screens.services.service_info.ServiceInfoViewModel

internal class ServiceInfoScreenContent(
    private val onScreenLoaded: () -> Unit,
    private val activity: FragmentActivity,
    private val serviceIdRootArg: Long?,
    private val systemServiceNameRootArg: String?,
    private val sourceRootArg: String?,
    private val configurationItemRootArg: ConfigurationItem?,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        onScreenLoaded()
        val viewModel: ServiceInfoViewModel = hiltViewModel()

        val serviceId = backStackEntry.arguments?.getLong("serviceId") ?: 0L
        // Системное имя услуги передаётся только для отрицательных идентификаторов
        val systemServiceName =
            if (serviceId < 0) backStackEntry.arguments?.getString("systemServiceName") ?: "" else null
        val source = backStackEntry.arguments?.getString("source") ?: ""
        val cachedConfigurationItem =
            backStackEntry.arguments?.getParcelable<ConfigurationItem>("cachedConfigurationItem")


        // The entry's id wins unless it is 0, e.g. entry 0 with root 42 gives 42 and entry 7 gives
        // 7. The other three root values win whenever they are non-null, so a root system name is
        // used even for a positive id.
        ServiceInfoScreen(
            activity = activity,
            viewModel = viewModel,
            serviceId = if (serviceId != 0L) serviceId else serviceIdRootArg ?: 0L,
            systemServiceName = systemServiceNameRootArg ?: systemServiceName,
            source = sourceRootArg ?: source,
            cachedConfigurationItem = configurationItemRootArg ?: cachedConfigurationItem,
            navController = navController,
            screenBack = ServiceInfoScreenBack(activity),
        )
    }
}
