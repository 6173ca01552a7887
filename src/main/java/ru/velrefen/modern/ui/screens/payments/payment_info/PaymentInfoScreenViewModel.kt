/*
 * Backs the payment info screen, keeping its UI state in an Orbit container and sending navigation
 * through the stored nav controller. A call to init must come first: it stores the nav controller
 * and the cached payment and configuration data, then loads properties. When properties arrive, it
 * sets the tariffs flag and, if there is a personal account, builds the sum header and loads the
 * payments pager. Screen events come in through onEvent and lead to navigation, tariff loading or
 * closing the error dialog. Failed requests go to handleError, which shows the dialog by putting
 * the error model into state.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.paging.PagingData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Payment
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.Properties
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository
import ru.velrefen.modern.domain.data.repository.payments.TariffsRepository
import ru.velrefen.modern.ui.navigation.payments.navigateToPayScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToTariffDescriptionScreen
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

@HiltViewModel
class PaymentInfoScreenViewModel @Inject constructor(
    private val propertiesModel: PropertiesModelOperations,
    private val tariffsRepository: TariffsRepository,
    private val paymentsRepository: PaymentsRepository,
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations
) : BaseComposeViewModel<PaymentInfoScreenEvent>(loginModel),
    ContainerHost<PaymentInfoScreenState, PaymentInfoScreenSideEffect> {

    /**
     * Passing savedStateHandle lets Orbit save and restore the screen state, starting from the
     * default PaymentInfoScreenState.
     */
    override val container: Container<PaymentInfoScreenState, PaymentInfoScreenSideEffect> =
        container<PaymentInfoScreenState, PaymentInfoScreenSideEffect>(
            PaymentInfoScreenState(),
            savedStateHandle
        )

    /**
     * Set by init and read when building the header, loading tariffs and opening the pay screen;
     * without it neither pay nor repeat navigation happens.
     */
    var cachedConfigurationItem: ConfigurationItem? = null
    private var cachedPaymentInfo: PaymentInfo? = null
    private var cachedProperties: Properties? = null

    // Replaced by the repository's pager once the payments list is loaded
    var paymentsPager: Flow<PagingData<Payment>> = flow { emit(PagingData.empty()) }

    /**
     * Each call overwrites the cached data and starts a new properties request, so calling it
     * again repeats every later load.
     */
    fun init(
        navController: NavHostController,
        configurationItem: ConfigurationItem?,
        paymentInfo: PaymentInfo?
    ) {
        this.navController = navController
        cachedPaymentInfo = paymentInfo
        cachedConfigurationItem = configurationItem

        // The tariffs flag is set whenever properties load, even with no configuration item. The
        // header and payments list also need a personal account, otherwise they keep their
        // defaults.
        loadProperties {
            val properties = cachedProperties ?: return@loadProperties

            intent {
                reduce { state.copy(isTariffsEnabled = properties.isTariffsEnabled) }
            }

            val item = configurationItem ?: return@loadProperties
            val personalAccount = item.personalAccount ?: return@loadProperties
            setSumTitleSubtitle()
            loadPaymentsList(
                personalAccountId = personalAccount.id,
                serviceTypes = listOf(
                    "UTILITIES",
                    "UTILITIES_WITH_INSURANCE",
                    "TICKET"
                )
            )
        }
    }

    /**
     * The result is cached before the callback runs, because the callback in init reads
     * cachedProperties. On error, retry only hides the dialog and sends no new request, while
     * cancel leaves the screen.
     */
    private fun loadProperties(onSuccess: () -> Unit) {
        propertiesModel.getProperties(
            onSuccess = {
                cachedProperties = it
                onSuccess()
            },
            onError = {
                handleError(
                    errorModel = it!!,
                    retry = { hideErrorDialog() },
                    cancel = { navController?.popBackStack() }
                )
            }
        )
    }

    /**
     * The title exists only for a negative balance. A balance of 0 or 25 gives a null title, while
     * -150.5 is passed to the formatter with the pattern "#0.00".
     */
    private fun setSumTitleSubtitle() {
        val paymentInfo = cachedPaymentInfo ?: return
        val title = paymentInfo.balanceDouble
            .takeIf { it < 0 }
            ?.let { StringsHelper.getFormattedPriceNew(it, "#0.00") }
        // If the service type, address or account number is missing, the header is not set at all.
        val sumTitle = paymentInfo.serviceType ?: return
        val sumSubtitle = cachedConfigurationItem?.address?.shortLocation ?: return
        val number = cachedConfigurationItem?.personalAccount?.number ?: return

        intent {
            reduce { state.copy(sumTitleSubtitle = SumTitleSubtitle(title, sumTitle, number, sumSubtitle)) }
        }
    }

    /**
     * The loaded pager replaces paymentsPager as a plain property, not through the Orbit state, so
     * swapping it emits no new state.
     */
    private fun loadPaymentsList(personalAccountId: Long, serviceTypes: List<String>) {
        paymentsRepository.loadUtilitiesAndTicketsPayments(
            personalAccountId = personalAccountId,
            serviceTypes = serviceTypes,
            onSuccess = { paymentsPager = it },
            onError = {
                handleError(
                    errorModel = it!!,
                    retry = { hideErrorDialog() },
                    cancel = { navController?.popBackStack() }
                )
            }
        )
    }

    /**
     * Null and empty results both end as an empty list, so state.tariffs is set after every
     * successful load. The id sent may be null if no configuration item was given.
     */
    private fun loadCalculationFormulasTab(){
        tariffsRepository.remoteDataSource.loadTariffs(
            configurationItemId = cachedConfigurationItem?.id,
            onSuccess = { tariffs ->
                if (!tariffs.isNullOrEmpty()) intent { reduce { state.copy(tariffs = tariffs) } }
                else intent { reduce { state.copy(tariffs = emptyList()) } }
            },
            onError = {
                handleError(
                    errorModel = it!!,
                    retry = { hideErrorDialog() },
                    cancel = { navController?.popBackStack() }
                )
            }
        )
    }

    /**
     * The return inside the arguments skips navigation when either cached value is null.
     */
    private fun onPayClicked() {
        navController?.navigateToPayScreen(
            paymentInfo = cachedPaymentInfo ?: return,
            configurationItem = cachedConfigurationItem ?: return
        )
    }

    /**
     * The type is matched against enum names, so an unknown name leaves serviceType null. The sum
     * is negated to read as a debt: if it parses to 250.0, balanceDouble becomes -250.0.
     */
    private fun onRepeatClick(paymentType: String, sum: String) {
        val paymentDescription = PaymentInfo.Type.entries.find { it.name == paymentType }
        val sum = StringsHelper.getDoubleValue(sum)
        val paymentInfo = PaymentInfo().apply {
            serviceType = paymentDescription
            balanceDouble = -sum
        }

        navController?.navigateToPayScreen(
            paymentInfo = paymentInfo,
            configurationItem = cachedConfigurationItem ?: return
        )
    }

    /**
     * Only tab index 1 has an action. It reloads tariffs on every click, and the other tabs do
     * nothing.
     */
    private fun onTabClicked(event: PaymentInfoScreenEvent.OnTabClicked) {
        when(event.tabIndex){
            1 -> { loadCalculationFormulasTab() }
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) { intent { reduce { state.copy(errorModel = errorModel) } } }

    override fun hideErrorDialog() { intent { reduce { state.copy(errorModel = null) } } }

    /**
     * Single entry point for screen events. Navigation events do nothing until init has set
     * navController.
     */
    override fun onEvent(event: PaymentInfoScreenEvent) {
        when(event){
            is PaymentInfoScreenEvent.OnBackPressed -> navController?.popBackStack()
            is PaymentInfoScreenEvent.OnTabClicked -> onTabClicked(event)
            is PaymentInfoScreenEvent.OnTariffClicked -> navController?.navigateToTariffDescriptionScreen(event.tariffId)
            is PaymentInfoScreenEvent.OnRepeatClick -> onRepeatClick(paymentType = event.paymentType, sum = event.sum)
            is PaymentInfoScreenEvent.OnPayClicked -> onPayClicked()
            is PaymentInfoScreenEvent.OnHideErrorDialog -> hideErrorDialog()
        }
    }
}
