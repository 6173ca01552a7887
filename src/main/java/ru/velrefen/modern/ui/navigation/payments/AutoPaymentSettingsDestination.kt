/*
 * Builds the auto-payment settings screen for one navigation back-stack entry. It reads a cached
 * configuration item, payment info and a check-payment result from the entry's arguments and
 * passes them, with the nav controller, to a Hilt-provided view model a single time. It then draws
 * the screen from the view model's state, sends screen events back to the view model, and handles
 * the view model's side effects with the activity and fragment given to the constructor.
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
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings.AutoPaymentSettingsScreen
import ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings.AutoPaymentSettingsScreenViewModel

internal class AutoPaymentSettingsDestination(
    private val navController: NavHostController,
    private val activity: FragmentActivity,
    private val fragment: AppFragment,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // On API 33 (TIRAMISU) and above the typed getParcelable is used. Older releases use the
        // deprecated untyped call, where the safe cast gives null instead of throwing if the value
        // has another type. The result is also null when the entry has no arguments or the key is
        // absent.
        val cachedConfigurationItem = entry.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "cachedConfigurationItem",
                    ConfigurationItem::class.java
                )
            } else {
                @Suppress("deprecation")
                args.getParcelable<Parcelable>("cachedConfigurationItem") as? ConfigurationItem
            }
        }
        // Read the same way as the configuration item above.
        val paymentInfo = entry.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "paymentInfo",
                    PaymentInfo::class.java
                )
            } else {
                @Suppress("deprecation")
                args.getParcelable<Parcelable>("paymentInfo") as? PaymentInfo
            }
        }
        // Bundle.getInt returns 0 for a missing key, so this is null only when the entry has no
        // arguments at all.
        val checkPaymentResult = entry.arguments?.getInt("checkPaymentResult")
        val viewModel: AutoPaymentSettingsScreenViewModel = hiltViewModel()

        // Keyed on the view model, so init runs when the destination first composes and again only
        // for a different view model instance, not on every recomposition.
        LaunchedEffect(viewModel) {
            viewModel.init(
                configurationItem = cachedConfigurationItem,
                paymentInfo = paymentInfo,
                checkPaymentResult = checkPaymentResult,
                navController = navController
            )
        }

        val state = viewModel.collectAsState().value
        // Each side effect the view model posts is handled with the activity and fragment this
        // destination was built with.
        viewModel.collectSideEffect { sideEffect ->
            sideEffect.handle(activity, fragment)
        }

        // The currency code is read from LocalRepository again on every recomposition.
        AutoPaymentSettingsScreen(
            state = state,
            currencyCode = LocalRepository.getCurrencyCode(),
            onEvent = { event -> viewModel.onEvent(event) }
        )
    }
}
