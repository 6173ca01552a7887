/*
 * The contents of the services routes that have no content class of their own: the new request,
 * the pass request, the full-screen image and the app review.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageScreen
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageViewModel
import ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen.NewKppCreateRequestScreen
import ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen.NewKppCreateRequestSideEffect
import ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen.NewKppCreateRequestViewModel
import ru.velrefen.modern.ui.screens.requests.new_request.NewRequestScreen
import ru.velrefen.modern.ui.screens.requests.new_request.NewRequestViewModel
import ru.velrefen.modern.ui.screens.services.review.VelrefenAppReviewScreen

/** Pops this route, or leaves through the activity when it is the graph's first. */
private fun NavHostController.back(activity: FragmentActivity) {
    if (!popBackStack()) ScreenBack(activity)()
}

/**
 * The new request: the entry's arguments, which for the graph's first route default to the values
 * the graph was opened with.
 */
internal class NewRequestScreenContent(
    private val activity: FragmentActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: NewRequestViewModel = hiltViewModel()
        val arguments = entry.arguments
        NewRequestScreen(
            activity = activity,
            viewModel = viewModel,
            initialServiceId = arguments?.getLong("serviceId") ?: -1L,
            initialDatesTimeSlot = arguments?.getParcelable("selectedDatesTimeSlot"),
            initialTimeSlot = arguments?.getParcelable("selectedTimeSlot"),
            initialConfigurationItem = arguments?.getParcelable("selectedConfigurationItem"),
            initialServiceProductCount = arguments?.getInt("serviceProductCount", -1) ?: -1,
            onBack = { navController.back(activity) },
            onClose = { activity.finish() },
            systemServiceName = arguments?.getString("systemServiceName"),
            navController = navController,
        )
    }
}

/** The pass request; the graph's values are used where the entry has none. */
internal class NewKppCreateRequestContent(
    private val activity: FragmentActivity,
    private val navController: NavHostController,
    private val serviceIdRootArg: Long?,
    private val systemServiceNameRootArg: String?,
    private val configurationItemRootArg: ConfigurationItem?,
    private val onSideEffect: (Any) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: NewKppCreateRequestViewModel = hiltViewModel()
        viewModel.collectSideEffect {
            withContext(Dispatchers.Main.immediate) {
                if (it is NewKppCreateRequestSideEffect.Close) navController.back(activity) else onSideEffect(it)
            }
        }
        val arguments = entry.arguments
        NewKppCreateRequestScreen(
            activity = activity,
            viewModel = viewModel,
            serviceId = arguments?.getLong("serviceId") ?: serviceIdRootArg ?: -1L,
            systemServiceName = arguments?.getString("systemServiceName") ?: systemServiceNameRootArg,
            configurationItem = arguments?.getParcelable("cachedConfigurationItem") ?: configurationItemRootArg,
            navController = navController,
            onBack = { navController.back(activity) },
        )
    }
}

/** The photos of a service, one per page with a counter. */
@Composable
internal fun FullScreenImageContent(
    entry: NavBackStackEntry,
    activity: FragmentActivity,
    navController: NavHostController,
    onSideEffect: (Any) -> Unit,
) {
    val viewModel: FullScreenImageViewModel = hiltViewModel()
    viewModel.collectSideEffect { onSideEffect(it) }
    FullScreenImageScreen(
        model = viewModel,
        imageListUrls = entry.arguments?.getStringArrayList("imageUrlList").orEmpty(),
        showCounter = true,
        onBackPressed = { navController.back(activity) },
    )
}

@Composable
internal fun VelrefenAppReviewContent(activity: FragmentActivity, navController: NavHostController) {
    VelrefenAppReviewScreen(viewModel = hiltViewModel(), onBack = { navController.back(activity) })
}
