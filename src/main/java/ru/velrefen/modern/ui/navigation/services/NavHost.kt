/*
 * Builds the navigation graph for the services section as a Compose NavHost and provides helpers
 * that move between its routes. Each route builds its screen with a Hilt view model; side effects
 * go to a shared handler, which logs the user out when any of several screens' Logout effects
 * arrives. The NavHostController extensions push the other routes
 * with their arguments packed into a Bundle under fixed string keys. Each uses launchSingleTop, so
 * a route already on top is not stacked again.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.TimeSlot
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.ui.navigation.Category
import ru.velrefen.modern.ui.navigation.Destination
import ru.velrefen.modern.ui.navigation.VelrefenAppReview
import ru.velrefen.modern.ui.navigation.FullScreenImage
import ru.velrefen.modern.ui.navigation.NewKppCreateRequest
import ru.velrefen.modern.ui.navigation.NewRequest
import ru.velrefen.modern.ui.navigation.ServiceInfo
import ru.velrefen.modern.ui.navigation.Services
import ru.velrefen.modern.ui.navigation.Subcategory
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.navigation.payments.NewRequestDestination
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageSideEffect
import ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen.NewKppCreateRequestSideEffect
import ru.velrefen.modern.ui.screens.services.ServicesScreen
import ru.velrefen.modern.ui.screens.services.ServicesSideEffect
import ru.velrefen.modern.ui.screens.services.ServicesViewModel
import ru.velrefen.modern.ui.screens.services.category.CategorySideEffect
import ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenSideEffect
import ru.velrefen.utils.isCommonAuth
import ru.velrefen.utils.isMoeAuth

/**
 * Starts at navGraph.route, which is Services unless a caller picks another. addressId and
 * focusedServiceId go straight to ServicesScreen and are -1L when the caller passes
 * none. serviceId, systemServiceName, source and cachedConfigurationItem are the first route's
 * values where its entry has none.
 */
@Composable
fun NavHost(
    activity: FragmentActivity,
    navController: NavHostController,
    navGraph: Destination = Services,
    addressId: Long = -1L,
    focusedServiceId: Long = -1L,
    serviceId: Long? = null,
    systemServiceName: String? = null,
    source: String? = null,
    cachedConfigurationItem: ConfigurationItem? = null,
    onFirstComposableDrawn: () -> Unit = {},
) {
    // This resolves to the androidx NavHost, not to this function: the call passes navController
    // and a String route with no activity parameter, which only the library overload accepts.
    NavHost(
        navController = navController,
        startDestination = navGraph.route
    ) {
        composable(Services.route) {
            // Runs each time this destination's content composes, so the callback can fire more
            // than once for a single visit.
            onFirstComposableDrawn()

            // Inside a NavHost destination, hiltViewModel takes this route's back stack entry as
            // its owner, so the model lasts as long as the entry.
            val viewModel: ServicesViewModel = hiltViewModel()

            // Each side effect emitted while this content is composed goes to handleSideEffect
            // with the hosting activity.
            viewModel.collectSideEffect { handleSideEffect(activity, it) }

            ServicesScreen(
                activity = activity,
                viewModel = viewModel,
                focusedAddressId = addressId,
                focusedServiceId = focusedServiceId,
                navController = navController,
            )
        }
        composable(Subcategory.route) {
            SubcategoryScreenContent(onFirstComposableDrawn, activity, navController)(this, it)
        }
        composable(Category.route) {
            CategoryScreenContent(onFirstComposableDrawn, serviceId, cachedConfigurationItem, activity, navController)(this, it)
        }
        composable(ServiceInfo.route) {
            ServiceInfoScreenContent(
                onFirstComposableDrawn, activity, serviceId, systemServiceName, source, cachedConfigurationItem, navController
            )(this, it)
        }
        // The graph's values reach the new request as the defaults of its entry's arguments.
        composable(
            NewRequest.route,
            arguments = listOf(
                navArgument("serviceId") { type = NavType.LongType; defaultValue = serviceId ?: -1L },
                navArgument("selectedConfigurationItem") {
                    type = NavType.ParcelableType(ConfigurationItem::class.java)
                    nullable = true
                    defaultValue = cachedConfigurationItem
                },
            ),
        ) {
            onFirstComposableDrawn()
            NewRequestDestination(activity, navController)(this, it)
        }
        composable(NewKppCreateRequest.route) {
            onFirstComposableDrawn()
            NewKppCreateRequestContent(it, activity, navController, serviceId, systemServiceName, cachedConfigurationItem) { sideEffect ->
                handleSideEffect(activity, sideEffect)
            }
        }
        composable(FullScreenImage.route) {
            onFirstComposableDrawn()
            FullScreenImageContent(it, activity, navController) { sideEffect -> handleSideEffect(activity, sideEffect) }
        }
        composable(VelrefenAppReview.route) {
            onFirstComposableDrawn()
            VelrefenAppReviewContent(activity, navController)
        }
    }
}

/**
 * T is generic so any screen's side-effect type can be passed in. Only the five listed Logout
 * types trigger logout; for example, ServicesSideEffect.Logout logs out, while any other value,
 * including null, does nothing.
 */
private fun <T> handleSideEffect(activity: FragmentActivity, sideEffect: T) {
    if (
        sideEffect is ServicesSideEffect.Logout ||
        sideEffect is NewKppCreateRequestSideEffect.Logout ||
        sideEffect is SubcategoryScreenSideEffect.Logout ||
        sideEffect is CategorySideEffect.Logout ||
        sideEffect is FullScreenImageSideEffect.Logout
    ) {
        // Both auth flags are read when logout happens, not earlier, and passed to
        // ProfileHelper.logout.
        val isCommonAuth = isCommonAuth()
        val isMoeAuth = isMoeAuth()

        ProfileHelper.logout(
            activity = activity,
            isMoeAuth = isMoeAuth,
            isCommonAuth = isCommonAuth
        )
    }
}

/**
 * Null fakeService or cachedConfigurationItem are stored as null values under their keys. bundleOf
 * throws if a value's type is not one a Bundle can hold.
 */
fun NavHostController.navigateToCategory(
    serviceId: Long,
    fakeService: Service?,
    focusedServiceId: Long,
    cachedConfigurationItem: ConfigurationItem?
) = navigate(
    route = Category.route,
    arguments = bundleOf(
        "serviceId" to serviceId,
        "fakeService" to fakeService,
        "focusedServiceId" to focusedServiceId,
        "cachedConfigurationItem" to cachedConfigurationItem
    ),
    builder = { launchSingleTop = true },
)

/**
 * Puts the same four keys in the Bundle as navigateToNewKppCreateRequest; only the target route
 * differs.
 */
fun NavHostController.navigateToServiceInfo(
    serviceId: Long,
    systemServiceName: String?,
    source: String?,
    cachedConfigurationItem: ConfigurationItem?
) = navigate(
    route = ServiceInfo.route,
    arguments = bundleOf(
        "serviceId" to serviceId,
        "systemServiceName" to systemServiceName,
        "source" to source,
        "cachedConfigurationItem" to cachedConfigurationItem
    ),
    builder = { launchSingleTop = true },
)

/**
 * configurationItem is stored under "cachedConfigurationItem", the same key that the category and
 * service-info helpers use.
 */
fun NavHostController.navigateToSubcategory(
    serviceId: Long,
    configurationItem: ConfigurationItem?,
    subcategoryName: String
) = navigate(
    route = Subcategory.route,
    arguments = bundleOf(
        "serviceId" to serviceId,
        "cachedConfigurationItem" to configurationItem,
        "subcategoryName" to subcategoryName
    ),
    builder = { launchSingleTop = true },
)

/**
 * Unlike the other helpers, the configuration item goes under "selectedConfigurationItem". A null
 * serviceProductCount is stored as a null value, not left out of the Bundle.
 */
fun NavHostController.navigateToNewRequest(
    serviceId: Long,
    systemServiceName: String?,
    source: String?,
    serviceProductCount: Int? = null,
    configurationItem: ConfigurationItem? = null,
    selectedDatesTimeSlot: DatesTimeSlot? = null,
    selectedTimeSlot: TimeSlot? = null,
) = navigate(
    route = NewRequest.route,
    arguments = bundleOf(
        "serviceId" to serviceId,
        "serviceProductCount" to serviceProductCount,
        "systemServiceName" to systemServiceName,
        "source" to source,
        "selectedConfigurationItem" to configurationItem,
        "selectedDatesTimeSlot" to selectedDatesTimeSlot,
        "selectedTimeSlot" to selectedTimeSlot,
    ),
    builder = { launchSingleTop = true },
)

fun NavHostController.navigateToNewKppCreateRequest(
    serviceId: Long,
    systemServiceName: String?,
    source: String?,
    cachedConfigurationItem: ConfigurationItem?
) = navigate(
    route = NewKppCreateRequest.route,
    arguments = bundleOf(
        "serviceId" to serviceId,
        "systemServiceName" to systemServiceName,
        "source" to source,
        "cachedConfigurationItem" to cachedConfigurationItem
    ),
    builder = { launchSingleTop = true },
)

/**
 * The whole list travels in the Bundle under the single key "imageUrlList".
 */
fun NavHostController.navigateToFullScreenImage(
    imageUrlList: List<String>
) = navigate(
    route = FullScreenImage.route,
    arguments = bundleOf(
        "imageUrlList" to imageUrlList,
    ),
    builder = { launchSingleTop = true },
)

/**
 * Navigates with no arguments.
 */
fun NavHostController.navigateToVelrefenAppReview() = navigate(
    route = VelrefenAppReview.route,
    builder = { launchSingleTop = true },
)
