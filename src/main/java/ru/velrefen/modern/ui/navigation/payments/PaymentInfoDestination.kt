/*
 * Wires the payment info screen into navigation. It restores a configuration item and a payment
 * info object from the back stack entry's arguments and passes both, with the nav controller, to
 * the Hilt view model's init. The screen is fed from two separate sources: the Orbit state and the
 * view model's paged payments, collected as lazy paging items. UI actions flow back through
 * onEvent.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.os.Build
import android.os.Parcelable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.payment_info.PaymentInfoScreen
import ru.velrefen.modern.ui.screens.payments.payment_info.PaymentInfoScreenViewModel

@Composable
fun AnimatedContentScope.PaymentInfoDestination(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // The typed getParcelable overload exists only from API 33
    val configurationItem = backStackEntry.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("configurationItem", ConfigurationItem::class.java)
        } else {
            // The untyped call is narrowed with as?, so a stored parcelable of another type yields
            // null instead of throwing; both values are also null when the entry has no arguments.
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("configurationItem") as? ConfigurationItem
        }
    }
    val paymentInfo = backStackEntry.arguments?.let { arguments ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("paymentInfo", PaymentInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>("paymentInfo") as? PaymentInfo
        }
    }
    val viewModel: PaymentInfoScreenViewModel = hiltViewModel()

    // Keyed on the view model, so loading runs once per view model instance rather than on every
    // recomposition; the view model pops this screen through the controller.
    LaunchedEffect(viewModel) {
        viewModel.init(
            navController = navController,
            configurationItem = configurationItem,
            paymentInfo = paymentInfo
        )
    }
    val state = viewModel.collectAsState().value

    // Payments come from the pager rather than from the Orbit state, so the list pages and
    // refreshes on its own while state changes recompose the rest of the screen.
    PaymentInfoScreen(
        payments = viewModel.paymentsPager.collectAsLazyPagingItems(),
        state = state,
        onAction = { action ->
            viewModel.onEvent(action)
        }
    )
}
