/*
 * Builds the navigation destination for the general payment screen. It reads four optional
 * parcelable models from the back stack entry: payment info, configuration item, auto payment and
 * invoice. It then gets the Hilt view model and wires two result paths to it, both made by
 * payScreenResultHandler: an activity result launcher and a separately stored callback. A one-time
 * effect passes the models and the nav controller to init. Side effects go to a handler given the
 * activity and fragment, and the state renders PayScreen with a symbol derived from the stored
 * currency code.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.R
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreen
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenViewModel

internal class PayScreenContent(
    private val navController: NavHostController,
    private val activity: FragmentActivity,
    private val fragment: AppFragment,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The typed getParcelable overload exists only from API 33 on
        val paymentInfo = backStackEntry.arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("paymentInfo", PaymentInfo::class.java)
            } else {
                it.getParcelable("paymentInfo") as? PaymentInfo
            }
        }
        val configurationItem = backStackEntry.arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("configurationItem", ConfigurationItem::class.java)
            } else {
                it.getParcelable("configurationItem") as? ConfigurationItem
            }
        }
        // Each of these reads yields null when the arguments, the key or the expected type is
        // absent, and init receives those nulls unchanged.
        val autoPayment = backStackEntry.arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("autoPayment", AutoPayment::class.java)
            } else {
                it.getParcelable("autoPayment") as? AutoPayment
            }
        }
        val invoice = backStackEntry.arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("invoice", Invoice::class.java)
            } else {
                it.getParcelable("invoice") as? Invoice
            }
        }
        val viewModel = hiltViewModel<PayScreenViewModel>()
        paymentWidgetLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = payScreenResultHandler(
                viewModel = viewModel
            )
        )
        // A second handler from the same factory, stored apart from the launcher so bulk payment
        // results also reach this view model; it is rebuilt on each composition.
        bulkPaymentWidgetResult = payScreenResultHandler(viewModel)
        // Runs init once per view model instance, not on recomposition.
        LaunchedEffect(viewModel) {
            viewModel.init(
                autoPayment = autoPayment,
                paymentInfo = paymentInfo,
                configurationItem = configurationItem,
                invoice = invoice,
                navController = navController
            )
        }
        // Unlike the invoice card screen, this side effect handler also receives the fragment.
        viewModel.collectSideEffect(
            sideEffect = payScreenSideEffectHandler(
                activity = activity,
                fragment = fragment
            )
        )
        val state = viewModel.collectAsState()
        PayScreen(
            state = state.value,
            currencySymbol = LocalRepository.getCurrencyCode().let {
                // Maps the currency code to a string resource; any code missing from
                // currencySymbolsMap falls back to R.string.locales_currency_ru.
                stringResource(CurrencyType.currencySymbolsMap[it] ?: R.string.locales_currency_ru)
            },
            onEvent = payScreenActionHandler(
                viewModel = viewModel
            )
        )
    }
}
