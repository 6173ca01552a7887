package ru.velrefen.modern.ui.navigation.payments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.R
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.modern.ui.components.dialogs.errordialog.LocalErrorDialogRetry
import ru.velrefen.modern.ui.screens.payments.PaymentsScreen
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenEvent
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenViewModel

/**
 * Missing key reads as false, so no refresh is forced.
 */
internal class PaymentsRouteContent(
    private val navController: NavHostController,
    private val activity: FragmentActivity,
    private val fragment: AppFragment
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val forceRefresh = backStackEntry.savedStateHandle.get<Boolean>("force_refresh") ?: false
        val viewModel = hiltViewModel<PaymentsScreenViewModel>()
        // Keyed on the view model, so init runs once per view model instance; forceRefresh is
        // captured at that moment, and a later change to the flag does not re-run it. The source
        // is the one the activity was opened with.
        LaunchedEffect(viewModel) {
            viewModel.init(navController, forceRefresh, activity.intent?.getStringExtra("source"))
        }
        // Sign-out and PIN prompts are handed to the host fragment; DestroyPinCode closes the
        // whole activity. Every other effect goes to the payments side effect handler.
        viewModel.collectSideEffect { effect ->
            when (effect) {
                is PaymentsScreenSideEffect.Logout -> fragment.signOut()
                is PaymentsScreenSideEffect.RequestPinCodeSideEffect -> fragment.requestPinCode()
                is PaymentsScreenSideEffect.DestroyPinCodeSideEffect -> activity.finish()
                else -> handleSideEffect(activity, fragment, activity, effect)
            }
        }
        val state = viewModel.collectAsState().value
        val currencyCode = LocalRepository.getCurrencyCode()
        val bills = viewModel.billsPager.collectAsLazyPagingItems()

        // The error dialog's retry hides it and runs the retry action of the failed request.
        CompositionLocalProvider(LocalErrorDialogRetry provides {
            viewModel.onEvent(PaymentsScreenEvent.OnHideErrorDialog)
            viewModel.onErrorDialogRetry()
        }) {
            PaymentsScreen(
                bills,
                state,
                // Falls back to the rouble symbol when the currency code is unknown
                stringResource(CurrencyType.currencySymbolsMap[currencyCode] ?: R.string.locales_currency_ru),
                { event -> viewModel.onEvent(event) }
            )
        }
    }
}
