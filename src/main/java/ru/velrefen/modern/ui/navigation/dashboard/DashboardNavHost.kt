/*
 * Builds the dashboard's navigation graph. DashboardRoutes names each screen and the bundle keys
 * its arguments travel under, and DashboardNavHost registers a composable for each route. Every
 * destination receives the activity and the same nav controller, so the screens navigate within
 * this one graph. The profile's routes are added to the graph as well, with the dashboard as their
 * start and finishing the activity as their outer back.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ru.velrefen.app.widgets.ActiveSlidingUpPanel
import ru.velrefen.modern.ui.navigation.FullScreenImage

/**
 * Route names of the dashboard's NavHost and the arguments its entries read. The routes declare
 * no arguments: the values travel in the bundle given to navigate.
 */
object DashboardRoutes {
    const val DASHBOARD = "dashboard"
    const val HOUSE_INFO = "dashboard/house_info"
    const val INTERCOMS = "dashboard/intercoms"
    const val CAMERAS = "dashboard/cameras"
    const val CALLS_HISTORY = "dashboard/calls_history"
    const val PROFILE = "profile"

    /**
     * These are bundle keys, not route placeholders. A screen reads them from its back stack
     * entry's arguments, so the sender and the reader must use the same constant.
     */
    const val ARG_CONFIGURATION_ITEM_ID = "configuration_item_id"
    const val ARG_INTERCOM_ID = "intercom_id"
    const val ARG_INTERCOM_NAME = "intercom_name"
    const val ARG_IMAGE_URL_LIST = "imageUrlList"
}

/** The dashboard section: the dashboard and the screens opened from it. */
@Composable
fun DashboardNavHost(
    activity: FragmentActivity,
    slidingLayout: ActiveSlidingUpPanel,
    navController: NavHostController = rememberNavController(),
) {
    NavHost(navController = navController, startDestination = DashboardRoutes.DASHBOARD) {
        // The dashboard route builds its route object inside the composable lambda and invokes it
        // with the entry as receiver context. The other routes below either pass a prebuilt
        // content lambda or call a destination with this scope and the entry.
        composable(DashboardRoutes.DASHBOARD) { entry ->
            with(dashboardScreenRoute(activity, slidingLayout, navController)) { invoke(entry) }
        }
        composable(DashboardRoutes.HOUSE_INFO, content = DashboardHouseInfoRoute(navController, activity))
        composable(DashboardRoutes.INTERCOMS, content = DashboardIntercomsRoute(navController, activity))
        composable(DashboardRoutes.CAMERAS, content = DashboardCamerasRoute(activity, navController))
        composable(DashboardRoutes.CALLS_HISTORY) { entry -> CallsHistoryDestination(navController)(this, entry) }
        // The image viewer shares this graph. HouseInfoIntentHandler.openPhotos reaches it with
        // the URL list under ARG_IMAGE_URL_LIST.
        composable(FullScreenImage.route) { entry -> FullScreenImageDestination(activity)(this, entry) }
        // Passes DASHBOARD as the start and activity::finish as the outer back. When back on the
        // profile or personal-data screen is pressed with nothing left to pop, the activity
        // finishes.
        profileRoutes(activity, navController, DashboardRoutes.DASHBOARD, activity::finish)
    }
}
