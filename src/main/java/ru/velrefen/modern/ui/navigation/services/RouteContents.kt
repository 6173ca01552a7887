/*
 * Composes three routes of the services graph and gives them a shared way back. Each gets its view
 * model from hiltViewModel, wires its side effects and passes its screen a back action. That
 * action calls back, which pops the NavHostController's stack and falls through to ScreenBack only
 * when nothing was popped.
 */
package ru.velrefen.modern.ui.navigation.services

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
import ru.velrefen.modern.ui.screens.services.review.VelrefenAppReviewScreen

/**
 * popBackStack returns false when no entry was popped, and only then does the activity's back
 * dispatcher handle the press.
 */
internal fun NavHostController.back(activity: FragmentActivity) {
    if (!popBackStack()) ScreenBack(activity)()
}

@Composable
internal fun NewKppCreateRequestContent(
    entry: NavBackStackEntry,
    activity: FragmentActivity,
    navController: NavHostController,
    serviceId: Long?,
    systemServiceName: String?,
    configurationItem: ConfigurationItem?,
    onSideEffect: (Any) -> Unit,
) {
    val viewModel: NewKppCreateRequestViewModel = hiltViewModel()
    viewModel.collectSideEffect {
        withContext(Dispatchers.Main.immediate) { // reducers may post from a worker thread
            // Close becomes back navigation here, and every other effect, Logout included, goes to
            // onSideEffect.
            if (it is NewKppCreateRequestSideEffect.Close) navController.back(activity) else onSideEffect(it)
        }
    }
    // getLong returns a primitive, so the serviceId fallback is used only when the entry has no
    // Bundle at all. getString and getParcelable return null for a missing key, so their fallbacks
    // also cover that case.
    val arguments = entry.arguments
    NewKppCreateRequestScreen(
        activity = activity,
        viewModel = viewModel,
        serviceId = arguments?.getLong("serviceId") ?: serviceId ?: -1L,
        systemServiceName = arguments?.getString("systemServiceName") ?: systemServiceName,
        configurationItem = arguments?.getParcelable("cachedConfigurationItem") ?: configurationItem,
        navController = navController,
        onBack = { navController.back(activity) },
    )
}

@Composable
internal fun FullScreenImageContent(entry: NavBackStackEntry, activity: FragmentActivity, navController: NavHostController, onSideEffect: (Any) -> Unit) {
    val viewModel: FullScreenImageViewModel = hiltViewModel()
    viewModel.collectSideEffect { onSideEffect(it) }
    // A missing Bundle or key gives an empty list, which the screen shows with no pages and no
    // counter.
    val urls = entry.arguments?.getStringArrayList("imageUrlList").orEmpty()
    FullScreenImageScreen(model = viewModel, imageListUrls = urls, showCounter = true) { navController.back(activity) }
}

@Composable
internal fun VelrefenAppReviewContent(activity: FragmentActivity, navController: NavHostController) =
    VelrefenAppReviewScreen(hiltViewModel()) { navController.back(activity) }
