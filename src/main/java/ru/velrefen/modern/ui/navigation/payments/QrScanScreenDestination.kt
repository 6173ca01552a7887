/*
 * Hosts the QR scanning screen in the navigation graph. It gets the Hilt view model and starts a
 * coroutine that turns the view model's navigation events into NavHostController calls. Side
 * effects go to handlers built from the activity and fragment, and the launcher's activity results
 * go back to the view model.
 */
package ru.velrefen.modern.ui.navigation.payments

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreen
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreenViewModel

@Composable
internal fun AnimatedContentScope.QrScanScreenDestination(
    navController: NavHostController,
    activity: FragmentActivity,
    fragment: AppFragment,
    backStackEntry: NavBackStackEntry
) {
    val viewModel: QrScanScreenViewModel = hiltViewModel()
    // Keyed on the view model, so the navigation collector starts once per instance and is
    // cancelled when the destination leaves composition.
    LaunchedEffect(viewModel) {
        qrScanNavigationEffect(viewModel, navController)
    }
    viewModel.collectSideEffect(sideEffect = qrScanSideEffectHandler(activity, fragment))
    // The remembered launcher is written to qrScannerLauncher on every recomposition, and its
    // results arrive in onQrScanResult.
    qrScannerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onQrScanResult(viewModel)
    )
    QrScanScreen(
        state = viewModel.collectAsState().value,
        onAction = onQrScanAction(viewModel)
    )
}
