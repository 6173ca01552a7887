/*
 * The handlers the payments destinations hand to their view models, launchers and screens:
 * screen actions go to the view model, activity results are turned into its events, navigation
 * events into NavHostController calls, and side effects go to handleSideEffect.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.app.screens.newregistration.scan.ScanQrActivity
import ru.velrefen.modern.ui.navigation.QrScanPaymentScreen
import ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen.QrEnterItemNameScreenAction
import ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen.QrEnterItemNameScreenSideEffect
import ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen.QrEnterItemNameScreenViewModel
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreenEvent
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreenViewModel
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenEvent
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenViewModel
import ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings.AutoPaymentSettingsScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanNavigation
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreenAction
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreenViewModel
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrPaymentNavigation
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreenAction
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreenViewModel


/**
 * Wraps each ActivityResult from the payment launcher in OnPaymentResult, with its result code and
 * data unchanged.
 */
internal fun invoicePayCardResultHandler(viewModel: InvoicePayCardScreenViewModel): (ActivityResult) -> Unit =
    { viewModel.onEvent(InvoicePayCardScreenEvent.OnPaymentResult(it)) }

/** A bill's receipt opens its first file in the PDF viewer; a bill without one opens nothing. */
internal fun invoicePayCardSideEffectHandler(activity: FragmentActivity): suspend (InvoicePayCardScreenSideEffect) -> Unit =
    { effect ->
        val resolved = if (effect !is InvoicePayCardScreenSideEffect.OpenReceipt) effect
        else effect.invoice.receipts?.firstOrNull()?.let {
            // A null url or name becomes an empty string, so the viewer still opens with whatever
            // is present. Receipts that are null or empty give null, and nothing is handled. Any
            // effect other than OpenReceipt passes to handleSideEffect unchanged.
            InvoicePayCardScreenSideEffect.OpenPdfViewerScreen(it.url.orEmpty(), it.name.orEmpty())
        }
        resolved?.let { handleSideEffect(activity = activity, context = activity, sideEffect = it) }
    }

/**
 * A method reference, so each screen action goes to onEvent as it is.
 */
internal fun invoicePayCardActionHandler(viewModel: InvoicePayCardScreenViewModel): (InvoicePayCardScreenEvent) -> Unit =
    viewModel::onEvent


/**
 * Same wrapping as the invoice handler, into the pay screen's OnPaymentResult.
 */
internal fun payScreenResultHandler(viewModel: PayScreenViewModel): (ActivityResult) -> Unit =
    { viewModel.onEvent(PayScreenEvent.OnPaymentResult(it)) }

/**
 * Passes the activity, the fragment, the activity again and the effect, while the invoice handler
 * names only activity and context.
 */
internal fun payScreenSideEffectHandler(activity: FragmentActivity, fragment: AppFragment): suspend (PayScreenSideEffect) -> Unit =
    { handleSideEffect(activity, fragment, activity, it) }

/** The pay button asks for confirmation first (the screen's dialog); the confirmation pays. */
internal fun payScreenActionHandler(viewModel: PayScreenViewModel): (PayScreenEvent) -> Unit = { event ->
    when (event) {
        // Handled here, not by the view model. It sets isVisible on the dialog state held by the
        // state value current at the click.
        PayScreenEvent.OnPayButtonClicked -> {
            viewModel.container.stateFlow.value.dialogState.isVisible = true
        }
        // The confirmation is turned into OnPayClicked, the event the view model pays on, so
        // OnPaymentConfirmed itself never reaches the view model.
        PayScreenEvent.OnPaymentConfirmed -> viewModel.onEvent(PayScreenEvent.OnPayClicked)
        else -> viewModel.onEvent(event)
    }
}


/** Navigation happens on the main thread, whichever thread the view model reports from. */
private suspend fun <T> Flow<T>.collectOnMain(action: (T) -> Unit) =
    withContext(Dispatchers.Main.immediate) { collect { action(it) } }

/**
 * Suspends while the navigation flow is collected, so it runs until the caller's coroutine is
 * cancelled. Each event is handled on the main thread.
 */
internal suspend fun qrScanNavigationEffect(viewModel: QrScanScreenViewModel, navController: NavHostController) =
    viewModel.navigation.collectOnMain {
        when (it) {
            // Back pops one entry, and OpenPayment opens the payment screen with the scanned
            // string.
            QrScanNavigation.Back -> navController.popBackStack()
            is QrScanNavigation.OpenPayment -> navController.navigateToQrScanPaymentScreen(it.qrDataString)
        }
    }

/**
 * Passes the activity, the fragment and the activity again, as the pay screen's handler does.
 */
internal fun qrScanSideEffectHandler(activity: FragmentActivity, fragment: AppFragment): suspend (QrScanScreenSideEffect) -> Unit =
    { handleSideEffect(activity, fragment, activity, it) }

/** The scanner's text; a cancelled scan gives none. */
internal fun onQrScanResult(viewModel: QrScanScreenViewModel): (ActivityResult) -> Unit = { result ->
    viewModel.onScanResult(result.data?.getStringExtra(ScanQrActivity.EXTRA_QR_RESULT)?.takeIf { result.resultCode == Activity.RESULT_OK })
}

/**
 * A method reference to onAction, so every action reaches the view model unchanged.
 */
internal fun onQrScanAction(viewModel: QrScanScreenViewModel): (QrScanScreenAction) -> Unit = viewModel::onAction


/**
 * Only the result code reaches the view model. The result's data is dropped.
 */
internal fun onPaymentWidgetResult(viewModel: QrScanPaymentScreenViewModel): (ActivityResult) -> Unit =
    { viewModel.onPaymentResult(it.resultCode) }

internal suspend fun paymentWidgetNavigationEffect(
    viewModel: QrScanPaymentScreenViewModel,
    navController: NavHostController,
    qrDataString: String?,
) {
    // init runs before collection starts, once per call of this effect. Collection then holds the
    // coroutine until it is cancelled.
    viewModel.init(qrDataString)
    viewModel.navigation.collectOnMain {
        when (it) {
            // Back pops one entry. EnterItemName opens the name entry with the QR string.
            QrPaymentNavigation.Back -> navController.popBackStack()
            is QrPaymentNavigation.EnterItemName -> navController.navigateToQrEnterItemNameScreen(it.qrDataString, 0)
        }
    }
}

/**
 * Same argument order as the other payment side-effect handlers.
 */
internal fun paymentWidgetSideEffectHandler(activity: FragmentActivity, fragment: AppFragment): suspend (QrScanPaymentScreenSideEffect) -> Unit =
    { handleSideEffect(activity, fragment, activity, it) }

/**
 * A method reference, so actions go to the view model's onEvent unchanged.
 */
internal fun onPaymentWidgetAction(viewModel: QrScanPaymentScreenViewModel): (QrScanPaymentScreenAction) -> Unit = viewModel::onEvent


/** The completed QR data replaces the payment screen it came from. */
internal suspend fun enterItemNameNavigationEffect(
    viewModel: QrEnterItemNameScreenViewModel,
    navController: NavHostController,
    qrDataString: String,
    screenTitle: Int,
) {
    // init runs before collecting, so the view model has the QR data and the title before any
    // effect arrives.
    viewModel.init(qrDataString, screenTitle)
    // Collects the container's side-effect flow, not a separate navigation flow, on the main
    // thread.
    viewModel.container.sideEffectFlow.collectOnMain {
        when (it) {
            // NavigateBack pops only the name-entry screen.
            QrEnterItemNameScreenSideEffect.NavigateBack -> navController.popBackStack()
            is QrEnterItemNameScreenSideEffect.OpenPayment -> {
                // Pops up to and including the payment screen, removing it and the name entry
                // above it, then opens a fresh payment screen with the completed data. If no
                // QrScanPaymentScreen entry is on the stack, popBackStack pops nothing and returns
                // false, and the new screen is still pushed on top.
                navController.popBackStack(QrScanPaymentScreen.route, inclusive = true)
                navController.navigateToQrScanPaymentScreen(it.qrDataString)
            }
        }
    }
}

/**
 * A method reference to onAction, so every action reaches the view model unchanged.
 */
internal fun onEnterItemNameAction(viewModel: QrEnterItemNameScreenViewModel): (QrEnterItemNameScreenAction) -> Unit =
    viewModel::onAction


/**
 * An extension on the effect, so a caller writes effect.handle(activity, fragment). Like the other
 * handlers, it passes the activity twice.
 */
internal fun AutoPaymentSettingsScreenSideEffect.handle(activity: FragmentActivity, fragment: AppFragment) {
    handleSideEffect(activity, fragment, activity, this)
}
