/*
 * The side-effect handlers, navigation effects, intent handlers and back actions the dashboard's
 * routes build around their view models.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import ru.velrefen.app.screens.pdf_viewer.PdfViewerActivity
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.features.intercom.presentation.screens.cameras.CamerasScreenEvent
import ru.velrefen.modern.features.intercom.presentation.screens.cameras.CamerasScreenSideEffect
import ru.velrefen.modern.features.intercom.presentation.screens.cameras.CamerasScreenViewModel
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.IntercomsScreenEvent
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.IntercomsScreenSideEffect
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.IntercomsScreenViewModel
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory.CallsHistoryScreenEvent
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory.CallsHistoryScreenViewModel
import ru.velrefen.modern.ui.navigation.FullScreenImage
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.base.full_screen_image_screen.FullScreenImageSideEffect as FullScreenImageEffect
import ru.velrefen.modern.ui.screens.house_info.HouseInfoScreenEvent
import ru.velrefen.modern.ui.screens.house_info.HouseInfoScreenSideEffect
import ru.velrefen.modern.ui.screens.house_info.HouseInfoScreenViewModel

/** Back from a screen whose back goes through the activity, as the system back does. */
internal class FullScreenImageBackAction(private val activity: FragmentActivity) : () -> Unit {
    /**
     * Goes through the dispatcher rather than popping the nav controller. The last enabled
     * callback registered with the activity handles it, the NavHost's included, and with none
     * enabled the activity's own back runs.
     */
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

/**
 * The when handles only Logout, which ends the session through ProfileHelper with the activity as
 * context.
 */
internal fun FullScreenImageSideEffect(activity: FragmentActivity): suspend (FullScreenImageEffect) -> Unit = { sideEffect ->
    when (sideEffect) {
        FullScreenImageEffect.Logout -> ProfileHelper.logout(activity)
    }
}

/** Loads once per nav controller: coming back from the photos keeps the address the resident chose. */
internal fun HouseInfoNavigationEffect(viewModel: HouseInfoScreenViewModel, navController: NavHostController) {
    // Compares controllers by identity. init runs the first time, and again only when a different
    // controller arrives. Coming back from the photos with the same controller skips it, so the
    // state chosen before stays.
    if (viewModel.getNavController() !== navController) viewModel.init(navController)
}

/**
 * Opens the PDF viewer activity on the document's url and name taken from the effect.
 */
internal fun HouseInfoSideEffects(activity: FragmentActivity): suspend (HouseInfoScreenSideEffect) -> Unit = { sideEffect ->
    when (sideEffect) {
        is HouseInfoScreenSideEffect.StartPdfViewerActivity -> PdfViewerActivity.open(activity, sideEffect.url, sideEffect.name)
    }
}

/** House info events go to the view model; the photos open full screen in its nav controller. */
class HouseInfoIntentHandler(private val viewModel: HouseInfoScreenViewModel) : (HouseInfoScreenEvent) -> Unit {
    /**
     * Each event is passed to the view model unchanged.
     */
    override fun invoke(event: HouseInfoScreenEvent) = viewModel.onEvent(event)

    fun openPhotos(urls: List<String>) {
        // Copies the urls into an ArrayList because putStringArrayList takes one. The viewer reads
        // them back under ARG_IMAGE_URL_LIST.
        val arguments = Bundle().apply { putStringArrayList(DashboardRoutes.ARG_IMAGE_URL_LIST, ArrayList(urls)) }
        // Uses the controller stored by init. If the view model holds none, the ?. call skips
        // navigation and nothing opens.
        viewModel.getNavController()?.navigate(FullScreenImage.route, arguments)
    }
}

/**
 * Unlike house info, this calls init every time it is invoked, with no check of the controller
 * already held.
 */
internal fun IntercomsNavigationEffect(viewModel: IntercomsScreenViewModel, navController: NavHostController) =
    viewModel.init(navController)

internal fun IntercomsSideEffects(activity: FragmentActivity): suspend (IntercomsScreenSideEffect) -> Unit = { sideEffect ->
    when (sideEffect) {
        // Logout is the only branch handled, and it logs out through ProfileHelper.
        IntercomsScreenSideEffect.Logout -> ProfileHelper.logout(activity)
    }
}

/**
 * A method reference, so every event reaches onEvent unchanged.
 */
internal fun IntercomsIntentHandler(viewModel: IntercomsScreenViewModel): (IntercomsScreenEvent) -> Unit = viewModel::onEvent

/**
 * Like the intercoms effect, this calls init every time it is invoked, with no identity check.
 */
internal fun CamerasNavigationEffect(viewModel: CamerasScreenViewModel, navController: NavHostController) =
    viewModel.init(navController)

internal fun CamerasSideEffects(activity: FragmentActivity): suspend (CamerasScreenSideEffect) -> Unit = { sideEffect ->
    when (sideEffect) {
        // Logout ends the session through ProfileHelper, as on the intercoms screen.
        CamerasScreenSideEffect.Logout -> ProfileHelper.logout(activity)
    }
}

/**
 * A method reference that passes every camera event to onEvent.
 */
internal fun CamerasIntentHandler(viewModel: CamerasScreenViewModel): (CamerasScreenEvent) -> Unit = viewModel::onEvent

/**
 * Back becomes an OnBackPressed event instead of a pop here, so the view model decides where the
 * screen goes.
 */
internal fun CallsHistoryBackAction(viewModel: CallsHistoryScreenViewModel): () -> Unit =
    { viewModel.onEvent(CallsHistoryScreenEvent.OnBackPressed) }
