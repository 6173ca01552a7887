/*
 * Registers the payments area's Compose navigation graph and the extension functions that move
 * between its routes, each of which packs its arguments into a Bundle under fixed string keys
 * before calling the shared navigate helper. Screens report user actions as side-effect objects,
 * which handleSideEffect turns into Android work: starting activities, launching payment or QR
 * widgets through the file-level launchers, opening PDFs or logging out. The two launchers are
 * shared mutable state; while either is null, the launches that depend on it are silently skipped.
 * The host activity and fragment travel from NavHostPayments into each destination so their side
 * effects can reach them.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import ru.velrefen.R
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.app.screens.ifame.IFrameActivity
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.app.screens.newregistration.scan.ScanQrActivity
import ru.velrefen.app.screens.payment_widget.bulk_utilities.PaymentBulkUtilitiesWidgetActivity
import ru.velrefen.app.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity
import ru.velrefen.app.screens.payment_widget.qr.PaymentQrWidgetActivity
import ru.velrefen.app.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity
import ru.velrefen.app.screens.pdf_viewer.PdfViewerActivity
import ru.velrefen.app.widgets.NavigationSections
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.helpers.ScreensHelper
import ru.velrefen.modern.ui.navigation.AutoPaymentSettingsScreen
import ru.velrefen.modern.ui.navigation.CalculationFormulasScreen
import ru.velrefen.modern.ui.navigation.Destination
import ru.velrefen.modern.ui.navigation.InvoicePayCardScreen
import ru.velrefen.modern.ui.navigation.NewRequest
import ru.velrefen.modern.ui.navigation.PayScreen
import ru.velrefen.modern.ui.navigation.PaymentInfoScreen
import ru.velrefen.modern.ui.navigation.PaymentSettingsScreen
import ru.velrefen.modern.ui.navigation.Payments
import ru.velrefen.modern.ui.navigation.QrEnterItemNameScreen
import ru.velrefen.modern.ui.navigation.QrScanPaymentScreen
import ru.velrefen.modern.ui.navigation.QrScanScreen
import ru.velrefen.modern.ui.navigation.ReceiptReceiptsSettingsScreen
import ru.velrefen.modern.ui.navigation.ReceiptsScreen
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.payments.PaymentsScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.InvoicePayCardScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.pay_screen.PayScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.payment_info.calculation_formulas_screen.CalculationFormulasScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.payment_settings.PaymentSettingScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings.AutoPaymentSettingsScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings.ReceiptReceiptsSettingsScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrScanScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.qr_scan.qr_paymnet_screen.QrScanPaymentScreenSideEffect
import ru.velrefen.modern.ui.screens.payments.receipts.ReceiptsScreenSideEffect
import ru.velrefen.utils.isCommonAuth
import ru.velrefen.utils.isMoeAuth

/**
 * Builds the NavHost for the payments area, with one composable entry per route listed below. It
 * starts at startDestination, Payments by default, so a caller can open the graph directly on a
 * deeper screen. Some destinations are factories whose returned content is invoked with the
 * composable scope and the back-stack entry as (this, it); the rest are composables called
 * directly with the entry.
 */
@Composable
fun NavHostPayments(
    fragment: AppFragment,
    activity: FragmentActivity,
    navController: NavHostController,
    startDestination: Destination = Payments,
) {
    // Only the route string of startDestination is used here, so the destination object must also
    // be registered below under the same route, or the host has no start screen.
    NavHost(navController = navController, startDestination = startDestination.route) {
        // The fragment is passed on so this screen's side effects can open fragment-owned screens
        // and reach the fragment's main activity.
        composable(route = Payments.route) {
            PaymentsRouteContent(navController, activity, fragment)(this, it)
        }
        composable(route = InvoicePayCardScreen.route) {
            InvoicePayCardContent(navController, activity)(this, it)
        }
        composable(route = PayScreen.route) {
            PayScreenContent(navController, activity, fragment)(this, it)
        }
        composable(route = PaymentInfoScreen.route) {
            // Takes no activity, so any side effect this screen emits has no host to act on unless
            // it is handled inside the destination.
            PaymentInfoDestination(it, navController)
        }
        composable(route = CalculationFormulasScreen.route) {
            CalculationFormulasDestination(it, navController, activity)
        }
        composable(route = ReceiptsScreen.route) {
            ReceiptsDestination(it, navController, activity)
        }
        composable(route = QrScanScreen.route) {
            // The activity is needed here because starting the QR scan launches through
            // qrScannerLauncher only when an activity is present.
            QrScanScreenDestination(navController, activity, fragment, it)
        }
        composable(route = QrScanPaymentScreen.route) {
            QrScanPaymentScreenDestination(navController, activity, fragment, it)
        }
        composable(route = QrEnterItemNameScreen.route) {
            QrEnterItemNameScreenDestination(navController, it)
        }
        composable(route = PaymentSettingsScreen.route) {
            PaymentSettingsRouteContent(navController)(this, it)
        }
        composable(route = AutoPaymentSettingsScreen.route) {
            AutoPaymentSettingsDestination(navController, activity, fragment)(this, it)
        }
        composable(route = ReceiptReceiptsSettingsScreen.route) {
            ReceiptReceiptsSettingsDestination(navController)(this, it)
        }
        composable(route = NewRequest.route) {
            NewRequestDestination(activity, navController)(this, it)
        }
    }
}

/**
 * Passes an empty bundle and a no-op options lambda, so Payments opens with no arguments.
 */
fun NavHostController.navigateToPaymentsScreen() {
    navigate(Payments.route, bundleOf(), { })
}

/**
 * The optional values are stored even when null, because bundleOf keeps a key with a null value.
 * bundleOf throws IllegalArgumentException for any value that is neither a primitive, a String,
 * Parcelable nor Serializable, so each model type passed here must be one of those.
 */
fun NavHostController.navigateToPayScreen(
    paymentInfo: PaymentInfo,
    autoPayment: AutoPayment? = null,
    configurationItem: ConfigurationItem? = null,
    invoice: Invoice? = null,
) {
    navigate(
        PayScreen.route,
        bundleOf(
            "paymentInfo" to paymentInfo,
            "autoPayment" to autoPayment,
            "configurationItem" to configurationItem,
            "invoice" to invoice
        ),
        { }
    )
}

/**
 * The invoiceId is stored as a Long under "invoiceId", and configurationItem may be null.
 */
fun NavHostController.navigateToInvoicePayCard(invoiceId: Long, paymentInfo: PaymentInfo, configurationItem: ConfigurationItem?) {
    navigate(
        InvoicePayCardScreen.route,
        bundleOf(
            "invoiceId" to invoiceId,
            "paymentInfo" to paymentInfo,
            "configurationItem" to configurationItem
        ),
        { }
    )
}

/**
 * Both arguments are non-null, unlike the pay-screen variant, so the receipts screen always gets a
 * configuration item.
 */
fun NavHostController.navigateToReceiptsScreen(paymentInfo: PaymentInfo, configurationItem: ConfigurationItem) {
    navigate(
        ReceiptsScreen.route,
        bundleOf(
            "paymentInfo" to paymentInfo,
            "configurationItem" to configurationItem
        ),
        { }
    )
}

fun NavHostController.navigateToQrScanScreen() {
    navigate(QrScanScreen.route, bundleOf(), { })
}

/**
 * The raw QR text is stored under "qrScanResult" and may be null, for example when the scan
 * returned nothing.
 */
fun NavHostController.navigateToQrScanPaymentScreen(qrDataString: String?) {
    navigate(
        QrScanPaymentScreen.route,
        bundleOf("qrScanResult" to qrDataString),
        { }
    )
}

/**
 * The field type id is an Int, yet it is stored under the key "screenTitle", so whatever reads the
 * bundle must look up that key.
 */
fun NavHostController.navigateToQrEnterItemNameScreen(qrDataString: String?, qrDataFieldTypeId: Int) {
    navigate(
        QrEnterItemNameScreen.route,
        bundleOf("qrDataString" to qrDataString, "screenTitle" to qrDataFieldTypeId),
        { }
    )
}

fun NavHostController.navigateToPaymentInfoScreen(configurationItem: ConfigurationItem?, paymentInfo: PaymentInfo?) {
    navigate(
        PaymentInfoScreen.route,
        bundleOf("configurationItem" to configurationItem, "paymentInfo" to paymentInfo),
        { }
    )
}

/**
 * Opens the CalculationFormulasScreen route, carrying only the tariff id under "tariffId".
 */
fun NavHostController.navigateToTariffDescriptionScreen(tariffId: Long) {
    navigate(
        CalculationFormulasScreen.route,
        bundleOf("tariffId" to tariffId),
        { }
    )
}

/**
 * The configuration item goes under "cachedConfigurationItem" here, not "configurationItem" as in
 * the pay and receipts helpers. A reader of this route must therefore use that key.
 */
fun NavHostController.navigateToPaymentSettingsScreen(paymentInfo: PaymentInfo, configurationItem: ConfigurationItem) {
    navigate(
        PaymentSettingsScreen.route,
        bundleOf(
            "paymentInfo" to paymentInfo,
            "cachedConfigurationItem" to configurationItem
        ),
        { }
    )
}

/**
 * checkPaymentResult defaults to null, and the null is still written into the bundle, so the key
 * is always present.
 */
fun NavHostController.navigateToAutoPaymentSettingScreen(
    configurationItem: ConfigurationItem,
    paymentInfo: PaymentInfo,
    checkPaymentResult: Int? = null
) {
    navigate(
        AutoPaymentSettingsScreen.route,
        bundleOf(
            "cachedConfigurationItem" to configurationItem,
            "paymentInfo" to paymentInfo,
            "checkPaymentResult" to checkPaymentResult
        ),
        { }
    )
}

/**
 * Uses the same "cachedConfigurationItem" key as the two other settings routes.
 */
fun NavHostController.navigateToReceiptReceiptsSettingsScreen(configurationItem: ConfigurationItem) {
    navigate(
        ReceiptReceiptsSettingsScreen.route,
        bundleOf("cachedConfigurationItem" to configurationItem),
        { }
    )
}

/**
 * Launches every payment widget activity (single utilities, invoice and QR). It must be assigned
 * before those side effects fire; while it is null, the launch is skipped.
 */
internal var paymentWidgetLauncher: ActivityResultLauncher<Intent>? = null
/**
 * Launches ScanQrActivity for StartQrCodeScanProcess; while it is null, the scan never starts.
 */
internal var qrScannerLauncher: ActivityResultLauncher<Intent>? = null
/** The bulk widget's result (request code 1219), which the fragment receives. */
internal var bulkPaymentWidgetResult: ((ActivityResult) -> Unit)? = null

/**
 * Matches the side effect against known types at runtime, since T is unconstrained, and performs
 * the matching Android action. The result is null when a required activity, fragment, context or
 * launcher was null and the action was skipped. Any unmatched type returns Unit and does nothing.
 */
internal fun <T> handleSideEffect(
    activity: FragmentActivity? = null,
    fragment: AppFragment? = null,
    context: Context? = null,
    sideEffect: T
): Unit? {
    // Each branch's value is the result of its safe call, so a missing host shows up as null
    // rather than as an exception.
    return when(sideEffect) {
        is ReceiptsScreenSideEffect.OpenPdfViewerScreenSideEffect -> {
            context?.openPdfViewerScreen(sideEffect.documentUrl, sideEffect.documentName)
        }
        is PaymentsScreenSideEffect.OpenPdfViewerScreenSideEffect -> {
            context?.openPdfViewerScreen(sideEffect.fileUrl, sideEffect.fileName)
        }
        is PaymentsScreenSideEffect.OpenSystemServiceInfoScreenSideEffect -> {
            // The fragment supplies both the label string and the main activity passed to
            // ScreensHelper; with no fragment, nothing opens.
            fragment?.let {
                ScreensHelper.openSystemServiceInfoScreen(
                    it.getString(R.string.verification_service),
                    it.mainActivity,
                    "SOURCE_OTHERS"
                )
            }
        }
        is PaymentsScreenSideEffect.NavigateToServicesScreenSideEffect -> {
            // The intent is built from context, but it is started only through activity, so both
            // must be present for navigation to happen.
            val intent = MainActivity.getOpenNavigationScreenIntent(NavigationSections.SERVICES, context)
            intent.putExtra("ServicesFragment.EXTRA_NEED_OPEN_ROOT", true)
            activity?.startActivity(intent)
            // Passing 0 for both animations switches to the services section with no transition.
            activity?.overridePendingTransition(0, 0)
        }
        is InvoicePayCardScreenSideEffect.OpenPdfViewerScreen -> {
            context?.openPdfViewerScreen(sideEffect.documentUrl, sideEffect.documentName)
        }
        is PayScreenSideEffect.OpenSingleUtilitiesPaymentWidget -> {
            // This branch checks activity, but getIntent receives context, which is passed as it
            // stands.
            activity?.let {
                paymentWidgetLauncher?.launch(
                    PaymentSingleUtilitiesWidgetActivity.getIntent(
                        context,
                        sideEffect.paymentInfo,
                        sideEffect.configurationItem
                    )
                )
            }
        }
        is PayScreenSideEffect.OpenBulkUtilitiesPaymentWidget -> {
            // This branch does not use paymentWidgetLauncher; it opens through the fragment with
            // request code 1219.
            fragment?.let {
                PaymentBulkUtilitiesWidgetActivity.open(
                    it,
                    sideEffect.paymentInfo,
                    1219
                )
            }
        }
        is PayScreenSideEffect.OpenOfferUrl -> {
            // The URL and title go under "iframe_url" and "iframe_text", the same keys used in the
            // offer branch further down.
            activity?.startActivity(
                Intent(activity, IFrameActivity::class.java).apply {
                    putExtra("iframe_url", sideEffect.url)
                    putExtra("iframe_text", sideEffect.title)
                }
            )
            // An explicit Unit, so this branch never returns null, even when activity is null and
            // nothing starts.
            Unit
        }
        is PayScreenSideEffect.OpenInvoicePaymentWidget -> {
            activity?.let {
                paymentWidgetLauncher?.launch(
                    PaymentInvoiceWidgetActivity.getIntent(
                        context,
                        sideEffect.invoice,
                        sideEffect.configurationItemId,
                        sideEffect.paymentInfo
                    )
                )
            }
        }
        is QrScanScreenSideEffect.StartQrCodeScanProcess -> {
            // The current route is passed to the scan activity along with the activity as the
            // launch context.
            activity?.let {
                qrScannerLauncher?.launch(
                    ScanQrActivity.getIntent(it, QrScanScreen.route)
                )
            }
        }
        is QrScanPaymentScreenSideEffect.OpenPaymentWidget -> {
            // Uses the widget instance URL carried by the side effect, alongside the QR data and
            // payment info.
            activity?.let {
                paymentWidgetLauncher?.launch(
                    PaymentQrWidgetActivity.getIntent(
                        context,
                        sideEffect.qrData,
                        sideEffect.paymentInfo,
                        sideEffect.widgetInstanceUrl
                    )
                )
            }
        }
        is InvoicePayCardScreenSideEffect.OpenInvoicePaymentWidget -> {
            activity?.let {
                paymentWidgetLauncher?.launch(
                    PaymentInvoiceWidgetActivity.getIntent(
                        context,
                        sideEffect.invoice,
                        sideEffect.configurationItemId,
                        sideEffect.paymentInfo
                    )
                )
            }
        }
        is AutoPaymentSettingsScreenSideEffect.OnOfferClicked -> {
            // Unlike OpenOfferUrl, this branch takes its title from a string resource and starts
            // the activity from the fragment.
            fragment?.let {
                val intent = Intent(it.requireContext(), IFrameActivity::class.java)
                intent.putExtra(
                    "iframe_text",
                    it.getString(R.string.payment_screen_payment_offer_label)
                )
                intent.putExtra("iframe_url", sideEffect.url)
                it.startActivity(intent)
            }
        }
        is CalculationFormulasScreenSideEffect.Logout,
        is InvoicePayCardScreenSideEffect.Logout,
        is PayScreenSideEffect.Logout,
        is PaymentsScreenSideEffect.Logout,
        is PaymentSettingScreenSideEffect.Logout,
        is AutoPaymentSettingsScreenSideEffect.Logout,
        is ReceiptsScreenSideEffect.Logout,
        is ReceiptReceiptsSettingsScreenSideEffect.Logout,
        is QrScanScreenSideEffect.Logout,
        is QrScanPaymentScreenSideEffect.Logout -> {
            // All ten screen-specific Logout types end here, and each needs an activity. The two
            // auth flags are read at the moment of logout and passed with it.
            activity?.let {
                ProfileHelper.logout(
                    it,
                    isMoeAuth(),
                    isCommonAuth()
                )
            }
        }
        else -> Unit
    }
}

/**
 * A small wrapper so that the three PDF side effects share one call into PdfViewerActivity.open
 * with this context.
 */
private fun Context.openPdfViewerScreen(documentUrl: String, documentName: String) {
    PdfViewerActivity.open(this, documentUrl, documentName)
}
