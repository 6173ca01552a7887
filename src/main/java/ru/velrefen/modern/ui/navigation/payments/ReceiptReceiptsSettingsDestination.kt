/*
 * Builds the receipt settings screen for one navigation back-stack entry. It reads the cached
 * configuration item from the entry's arguments and hands it, with the nav controller, to a
 * Hilt-provided view model a single time. The screen is then drawn from the view model's state,
 * and its events go back to the view model.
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
import ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings.ReceiptReceiptsSettingsScreen
import ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings.ReceiptReceiptsSettingsScreenViewModel

internal class ReceiptReceiptsSettingsDestination(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // On API 33 and above the typed getParcelable is used, and older releases use the
        // deprecated call with a safe cast. The value is null when the arguments or key are
        // missing or the stored object has another type.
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
        val viewModel: ReceiptReceiptsSettingsScreenViewModel = hiltViewModel()

        // Keyed on the view model, so init runs once per view model instance rather than on every
        // recomposition.
        LaunchedEffect(viewModel) {
            viewModel.init(
                cachedConfigurationItem = cachedConfigurationItem,
                navController = navController
            )
        }

        // Reading value here makes the screen recompose whenever the view model publishes a new
        // state.
        val state = viewModel.collectAsState().value

        ReceiptReceiptsSettingsScreen(
            state = state,
            onEvent = { event -> viewModel.onEvent(event) }
        )
    }
}
