/*
 * Shows the screen for entering an item name for a QR payment. It passes the route's QR data and
 * title argument to a navigation coroutine that runs once per view model, and forwards user
 * actions to that view model.
 */
package ru.velrefen.modern.ui.navigation.payments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen.QrEnterItemNameScreenViewModel
import ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen.QrPaymentEnterServiceScreen

@Composable
internal fun AnimatedContentScope.QrEnterItemNameScreenDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val viewModel: QrEnterItemNameScreenViewModel = hiltViewModel()
    val qrDataString = backStackEntry.arguments?.getString("qrDataString") ?: ""
    // Bundle.getInt returns 0 for a missing key, so -1 appears only when the entry has no
    // arguments at all. qrDataString becomes empty when the key or the arguments are missing.
    val qrCodeScreenTitle = backStackEntry.arguments?.getInt("screenTitle") ?: -1
    LaunchedEffect(viewModel) {
        enterItemNameNavigationEffect(
            viewModel,
            navController,
            qrDataString,
            qrCodeScreenTitle
        )
    }
    QrPaymentEnterServiceScreen(
        state = viewModel.collectAsState().value,
        onAction = onEnterItemNameAction(viewModel)
    )
}
