/*
 * Renders the payment settings destination by reading the payment info and cached configuration
 * item from the back stack entry's arguments, initialising the Hilt view model with them once, and
 * then drawing the screen from the view model's Orbit state, with each screen event sent back to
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
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.payment_settings.PaymentSettingsScreen
import ru.velrefen.modern.ui.screens.payments.payment_settings.PaymentSettingsScreenViewModel

/**
 * Implements the composable content function type that a navigation destination takes, so an
 * instance can be passed as that destination's content.
 */
internal class PaymentSettingsRouteContent(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The typed getParcelable overload exists only from API 33 on
        val paymentInfo = backStackEntry.arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("paymentInfo", PaymentInfo::class.java)
            } else {
                // The safe cast gives null instead of throwing when the stored value has another
                // type.
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("paymentInfo") as? PaymentInfo
            }
        }
        val configurationItem = backStackEntry.arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("cachedConfigurationItem", ConfigurationItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("cachedConfigurationItem") as? ConfigurationItem
            }
        }
        val viewModel = hiltViewModel<PaymentSettingsScreenViewModel>()
        // Keyed on the view model, so init runs once per view model instance rather than on each
        // recomposition.
        LaunchedEffect(viewModel) {
            viewModel.init(navController, paymentInfo, configurationItem)
        }
        // Reading value subscribes this composable, so each new state redraws the screen.
        val state = viewModel.collectAsState().value
        PaymentSettingsScreen(
            state,
            { event -> viewModel.onEvent(event) }
        )
    }
}
