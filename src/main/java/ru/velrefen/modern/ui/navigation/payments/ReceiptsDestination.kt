/*
 * Wires the receipts screen into navigation. It restores a payment info object and a configuration
 * item from the back stack entry's arguments and initialises the Hilt view model with them and the
 * nav controller, once per view model instance. Orbit side effects are routed to handleSideEffect,
 * with the activity serving as both activity and context. The screen renders from the current
 * state and forwards its actions to onReceiptsAction.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.os.Build
import android.os.Parcelable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.receipts.ReceiptsScreen
import ru.velrefen.modern.ui.screens.payments.receipts.ReceiptsScreenViewModel

@Composable
fun AnimatedContentScope.ReceiptsDestination(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
    activity: FragmentActivity
) {
    // The typed getParcelable overload exists only from API 33
    val paymentInfo = backStackEntry.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("paymentInfo", PaymentInfo::class.java)
        } else {
            // As on newer versions, a missing key or a parcelable of another type ends up as null
            // here, because the result is narrowed with as?.
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("paymentInfo") as? PaymentInfo
        }
    }
    val configurationItem = backStackEntry.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("configurationItem", ConfigurationItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("configurationItem") as? ConfigurationItem
        }
    }
    val viewModel: ReceiptsScreenViewModel = hiltViewModel()

    // The effect captures the arguments read during the first composition; while the same view
    // model instance stays in place, later recompositions do not call init again.
    LaunchedEffect(viewModel) {
        viewModel.init(
            navController = navController,
            paymentInfo = paymentInfo,
            configurationItem = configurationItem
        )
    }

    // Side effects (a receipt's PDF, logout) go to the payments side effect handler.
    viewModel.collectSideEffect {
        handleSideEffect(activity = activity, context = activity, sideEffect = it)
    }

    ReceiptsScreen(
        state = viewModel.collectAsState().value,
        onAction = { action ->
            viewModel.onReceiptsAction(action)
        }
    )
}
