/*
 * Builds the navigation destination for the invoice card payment screen from the arguments on the
 * back stack entry. On each composition it reads an invoice id and two parcelable models, gets the
 * screen's Hilt view model, and registers an activity result launcher whose results reach the view
 * model through a result handler. A one-time effect hands the values and the nav controller to
 * init. Side effects go to a handler bound to the host activity, and the collected state drives
 * InvoicePayCardScreen, whose actions go back to the view model.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.os.Build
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
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreen
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreenViewModel

internal class InvoicePayCardContent(
    private val navController: NavHostController,
    private val activity: FragmentActivity,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Bundle.getLong returns 0 when the key is absent, so this is null only when the entry has
        // no arguments at all.
        val invoiceId: Long? = backStackEntry.arguments?.getLong("invoiceId")
        // The typed getParcelable overload exists only from API 33 on
        val paymentInfo = backStackEntry.arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("paymentInfo", PaymentInfo::class.java)
            } else {
                // The safe cast gives null when the key is missing or holds a different type.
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
        val viewModel = hiltViewModel<InvoicePayCardScreenViewModel>()
        // This is reassigned on each composition, but the remembered launcher always sends its
        // activity results to this view model through the result handler.
        paymentWidgetLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = invoicePayCardResultHandler(
                viewModel = viewModel
            )
        )
        // Keyed on the view model, so init runs once per view model instance and not on every
        // recomposition.
        LaunchedEffect(viewModel) {
            viewModel.init(
                invoiceId = invoiceId,
                paymentInfo = paymentInfo,
                configurationItem = configurationItem,
                navController = navController
            )
        }
        viewModel.collectSideEffect(
            sideEffect = invoicePayCardSideEffectHandler(activity)
        )
        val state = viewModel.collectAsState()
        InvoicePayCardScreen(
            state = state.value,
            currencyCode = LocalRepository.getCurrencyCode(),
            onAction = invoicePayCardActionHandler(viewModel)
        )
    }
}
