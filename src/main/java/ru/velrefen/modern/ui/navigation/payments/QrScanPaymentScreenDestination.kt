/*
 * Shows the payment screen for a scanned QR code. It reads the QR data from the route and
 * registers the launcher for the payment widget activity. It then starts a coroutine that drives
 * navigation from the view model with that data, while side effects and user actions go to
 * handlers built around the same view model.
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
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreen
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreenViewModel

@Composable
internal fun AnimatedContentScope.QrScanPaymentScreenDestination(
    navController: NavHostController,
    activity: FragmentActivity,
    fragment: AppFragment,
    backStackEntry: NavBackStackEntry,
) {
    val viewModel: QrScanPaymentScreenViewModel = hiltViewModel()
    // The route argument wins, and the value saved under qrDataStringRestored is the fallback. If
    // neither exists, qrDataString is null and is passed on as null.
    val qrDataString = backStackEntry.arguments?.getString("qrScanResult")
        ?: backStackEntry.savedStateHandle.get<String>("qrDataStringRestored")
    // Registered on every composition without conditions, as Compose activity result launchers
    // must be, and stored in paymentWidgetLauncher.
    paymentWidgetLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onPaymentWidgetResult(viewModel)
    )
    LaunchedEffect(viewModel) {
        paymentWidgetNavigationEffect(viewModel, navController, qrDataString)
    }
    viewModel.collectSideEffect(sideEffect = paymentWidgetSideEffectHandler(activity, fragment))
    QrScanPaymentScreen(
        state = viewModel.collectAsState().value,
        onAction = onPaymentWidgetAction(viewModel)
    )
}
