/*
 * Drives the payments screen: utilities debts per address, service invoices paged by status, the
 * filter chips for both tabs, and navigation from them. init and onRefresh run a chain of
 * callbacks: properties first, then the badge counters and the base configuration item, then the
 * address list, and after that the debts summary and the bills. Results are cached in mutable
 * fields and chip lists on the view model, then pushed into the Orbit container by intents that
 * reduce PaymentsScreenState, often through action classes that receive the view model itself.
 * Every load failure goes to handleError with a retry and a cancel that hides the error dialog. UI
 * events enter through onEvent and become loads, chip changes, navigation calls or side effects.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.ConfigurationItemsList
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.InvoiceStatus
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.domain.models.Properties
import ru.velrefen.modern.data.model.AccountPaymentStatus
import ru.velrefen.modern.data.model.ClientDebtCounters
import ru.velrefen.modern.domain.PaymentType
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository
import ru.velrefen.modern.domain.data.repository.notifications.NotificationsRepository
import ru.velrefen.modern.domain.interactor.ServicesFilterChipsViewModelOperations
import ru.velrefen.modern.domain.interactor.UtilitiesFilterChipsViewModelOperations
import ru.velrefen.modern.ui.navigation.NewRequest
import ru.velrefen.modern.ui.navigation.payments.navigateToInvoicePayCard
import ru.velrefen.modern.ui.navigation.payments.navigateToPayScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToPaymentInfoScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToPaymentSettingsScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToQrScanScreen
import ru.velrefen.modern.ui.navigation.payments.navigateToReceiptsScreen
import ru.velrefen.modern.ui.navigation.services.navigateToNewRequest
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.ChipState
import ru.velrefen.modern.ui.screens.payments.components.services_tab.FilterChipsState
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTabState
import ru.velrefen.utils.UiText

/**
 * Hilt supplies the repositories and model interactors. The view model serves as the Orbit
 * container host and as the handler for both chip bars, so the chip lists and caches below are
 * shared by every path that builds screen state.
 */
@HiltViewModel
class PaymentsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val propertiesModel: PropertiesModelOperations,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val invoicesRepository: InvoicesRepository,
    private val notificationsRepository: NotificationsRepository,
    loginModel: LoginModelOperations
) : BaseComposeViewModel<PaymentsScreenEvent>(loginModel),
    ContainerHost<PaymentsScreenState, PaymentsScreenSideEffect>,
    ServicesFilterChipsViewModelOperations, UtilitiesFilterChipsViewModelOperations {

    /**
     * Set to true by the first init. Later init calls without forceRefresh return at once, so the
     * load chain runs once per view model unless a refresh is forced.
     */
    private var isRestored = false

    /**
     * Read by getDebtsMapItem for isRepairActive. While this is null, no REPAIR entries are built.
     */
    private var cachedProperties: Properties? = null
    /**
     * Addresses from the last list load, in server order. Both the utilities chips and the debts
     * maps are built from it.
     */
    private var cachedConfigurationItems: List<ConfigurationItem>? = null

    /**
     * Passed unchanged to the new-request navigation for the verification service.
     */
    private var cachedSource: String? = null

    /**
     * Starts as a flow that emits nothing. Each successful getBillings replaces it, so the UI has
     * to collect the current value; a collector of an earlier flow keeps that earlier flow.
     */
    var billsPager: Flow<PagingData<Invoice>> = flow { }

    /**
     * Selected services chip, 0 to 2. It survives refreshes and picks the status filter in
     * loadBillsDependingOnChips.
     */
    private var cachedFocusedServiceChipsIndex: Int = 0

    /**
     * Taken from basicConfigurationItem. While it is null, onToServicesButtonClick does nothing
     * and the verification request gets a null configuration item.
     */
    private var cachedBaseConfigurationItem: ConfigurationItem? = null
    /**
     * Internal, so module code that receives the view model, such as the action classes, can read
     * these caches.
     */
    internal var cachedConfigurationItemsList: ConfigurationItemsList? = null
    internal var cachedDebtsList: List<AccountPaymentStatus>? = null
    /**
     * Stays null until getDebtsCounters succeeds. Chips built before then show 0 badges.
     */
    internal var cachedUtilitiesDebtsCounters: ClientDebtCounters? = null

    /**
     * Orbit's container overload that takes a SavedStateHandle restores a saved state when one
     * exists; otherwise it starts from a default PaymentsScreenState.
     */
    override val container: Container<PaymentsScreenState, PaymentsScreenSideEffect> =
        container(PaymentsScreenState(), savedStateHandle)

    /**
     * Navigation events use safe calls, so they do nothing when no nav controller has been set
     * yet. Events not listed fall into the empty else branch and are ignored.
     */
    override fun onEvent(event: PaymentsScreenEvent) {
        when (event) {
            is PaymentsScreenEvent.OnRefresh -> onRefresh()

            is PaymentsScreenEvent.OnBulkPayButtonClick -> onBulkPayButtonClicked(event.accountPaymentStatus)
            is PaymentsScreenEvent.OnPayClick -> onPayClick(event.configurationItem, event.paymentType, event.balance)
            is PaymentsScreenEvent.OnServiceReceiptPayButtonClick -> onServiceReceiptPayButtonClick(event.invoice, event.configurationItem)
            is PaymentsScreenEvent.OnServiceReceiptsCardClick -> onServiceReceiptsClick(event.invoice, event.configurationItem)

            is PaymentsScreenEvent.OnServicesFilterChipClick -> onServicesFilterChipClicked(event.clickedChip)
            is PaymentsScreenEvent.OnUtilitiesFilterChipClick -> onUtilitiesFilterChipClicked(event.clickedChip)

            is PaymentsScreenEvent.OnToServicesButtonClick -> onToServicesButtonClick()
            is PaymentsScreenEvent.OnQrButtonClick -> getNavController()?.navigateToQrScanScreen()

            // Opens the clicked receipt of an invoice in the PDF viewer
            is PaymentsScreenEvent.OnServiceReceiptReceiptButtonClick -> intent(transformer = OpenServiceReceiptPdfEffect(event))

            is PaymentsScreenEvent.OnInfoButtonClick -> getNavController()?.navigateToPaymentInfoScreen(event.configurationItem, event.paymentInfo)
            is PaymentsScreenEvent.OnReceiptsButtonClick -> getNavController()?.navigateToReceiptsScreen(event.paymentInfo, event.configurationItem)
            is PaymentsScreenEvent.OnSettingsButtonClick -> getNavController()?.navigateToPaymentSettingsScreen(event.paymentInfo, event.configurationItem)

            is PaymentsScreenEvent.OnSendVerificationRequestButtonClicked -> getNavController()?.navigateToNewRequest(
                NewRequest.VERIFICATION_SERVICE_ID, null, cachedSource, configurationItem = cachedBaseConfigurationItem)

            is PaymentsScreenEvent.OnServicesListEmpty -> setServicesListStateEmpty()

            is PaymentsScreenEvent.OnHideErrorDialog -> hideErrorDialog()

            else -> {}
        }
    }

    /**
     * forceRefresh comes from the caller, and source is stored for later navigation. Returning
     * early keeps the loaded state when the screen is shown again without a forced refresh.
     */
    fun init(navController: NavHostController, forceRefresh: Boolean, source: String?) {
        if (!forceRefresh && isRestored) {
            return
        } else {
            // Clears the flag on the current back stack entry, so the next init from the same
            // entry does not reload unless the flag is set again.
            navController.currentBackStackEntry?.savedStateHandle?.set("force_refresh", false)
            isRestored = true

            // Set before any load, because retries and navigation events read it through
            // getNavController.
            setNavController(navController)

            this.cachedSource = source

            // Reapplies the remembered services chip selection to the fixed three-chip list.
            initServicesFilterChipsList(cachedFocusedServiceChipsIndex)

            // Order matters. Properties come first because getDebtsMapItem reads
            // cachedProperties.isRepairActive. The base configuration item comes before the list
            // because bill cards and the verification request read cachedBaseConfigurationItem.
            // loadTabsBadges runs alongside the rest; if the list arrives before the counters, the
            // utilities chips are built again when the counters arrive.
            loadProperties {
                loadTabsBadges()

                loadBaseConfigurationItem {
                    loadConfigurationItemsList()
                }
            }
        }
    }

    /**
     * Marks only the chip at focusedIndex as selected. An index outside 0..2 leaves every chip
     * unselected. No state is pushed here.
     */
    private fun initServicesFilterChipsList(focusedIndex: Int) {
        servicesFilterChipsList.forEachIndexed { i, _ ->
            servicesFilterChipsList[i] = servicesFilterChipsList[i].copy(isSelected = i == focusedIndex)
        }
    }

    /**
     * Asks for the utilities debt counters. On success it caches them and chains
     * loadServicesDebtsCounters; on failure nothing further in this branch runs until the retry,
     * which repeats only this step.
     */
    private fun loadTabsBadges() {
        notificationsRepository.getDebtsCounters(
            onSuccess = {
                cachedUtilitiesDebtsCounters = it
                // Chips already built from the address list get these counters, keeping the
                // chosen chip.
                if (cachedConfigurationItemsList?.isVerified == true && !cachedConfigurationItems.isNullOrEmpty()) {
                    // Keeps the chosen chip across the rebuild. For example, with chips [All, A,
                    // B] and B selected, the index is 2, and B is selected again after the badges
                    // are refilled. If no chip was selected, the index is -1 and the rebuilt list
                    // has none selected.
                    val focusedIndex = utilitiesFilterChipsList.indexOfFirst { chip -> chip.isSelected }
                    initUtilitiesFilterChipsList()
                    utilitiesFilterChipsList.forEachIndexed { i, chip -> utilitiesFilterChipsList[i] = chip.copy(isSelected = i == focusedIndex) }
                    showUtilitiesChipsList()
                }
                loadServicesDebtsCounters()
            },
            onFailure = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        loadTabsBadges()
                    }, onCancel = {
                        hideErrorDialog()
                    })
            }
        )
    }

    private fun loadServicesDebtsCounters() {
        val invoiceStatuses = listOf(
            InvoiceStatus.STATUS_PAYMENT_WAITING
        )
        // Only the payment-waiting status is sent, but the answer carries per-status counts that
        // fill all three service chips.
        invoicesRepository.getBillingCount(invoiceStatuses.map { it.statusName },
            onSuccess = { billingCount ->
                intent {
                    // Chips 0 and 1 get the same sum of unpaid-like counts. For example, notPaid
                    // 2, paying 1, partPaid 0, processed 1 and error 0 give 4 on both, while chip
                    // 2 shows billingCount.paid.
                    servicesFilterChipsList[0] = servicesFilterChipsList[0].copy(
                        badge = billingCount.notPaid + billingCount.paying + billingCount.partPaid +
                                billingCount.processed + billingCount.error)
                    servicesFilterChipsList[1] = servicesFilterChipsList[1].copy(
                        badge = billingCount.notPaid + billingCount.paying + billingCount.partPaid +
                                billingCount.processed + billingCount.error)
                    servicesFilterChipsList[2] = servicesFilterChipsList[2].copy(
                        badge = billingCount.paid)

                    // Hands the view model and the counts to LoadServicesDebtsCountersIntent and
                    // runs it inside this Orbit intent's scope.
                    with(LoadServicesDebtsCountersIntent(this@PaymentsScreenViewModel, billingCount)) { invoke() }
                }
            },
            onFailure = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        loadServicesDebtsCounters()
                    }, onCancel = {
                        hideErrorDialog()
                    })
            }
        )
    }

    /**
     * The properties are cached before onSuccess runs, so the next steps in the chain see them.
     * Retry calls onRefresh, which restarts the whole chain rather than this step alone.
     */
    private fun loadProperties(onSuccess: () -> Unit) {
        propertiesModel.getProperties(
            onSuccess = { properties ->
                cachedProperties = properties
                intent { with(LoadPropertiesIntent(properties)) { invoke() } }
                onSuccess()
            },
            onError = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        onRefresh()
                    }, onCancel = {
                        hideErrorDialog()
                    }
                )
            }
        )
    }

    /**
     * A null list yields a null base item. onSuccess, which starts the address list load, runs
     * before the bills load, so a full chain asks for bills here and again once the address list
     * arrives.
     */
    private fun loadBaseConfigurationItem(onSuccess: () -> Unit) {
        configurationItemInfoModel.loadConfigurationItems(
            onSuccess = { configurationItemsList ->
                cachedBaseConfigurationItem = configurationItemsList?.basicConfigurationItem
                onSuccess()
                loadBillsDependingOnChips()
            },
            onFailure = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        onRefresh()
                    }, onCancel = {
                        hideErrorDialog()
                    }
                )
            }
        )
    }

    /**
     * On success the order is: cache the addresses and build the chips, then load the debts
     * summary, then load the bills. Retry repeats only this step, so the properties and the base
     * item stay as cached.
     */
    internal fun loadConfigurationItemsList() {
        // The utilities chips show loading until the list arrives.
        intent { showConfigurationItemsListLoading() }
        configurationItemInfoModel.loadConfigurationItemsList(
            onSuccess = { configurationItemList ->
                onAddressesLoaded(configurationItemList)
                loadDebtsSummary()
                loadBillsDependingOnChips()
            },
            onFailure = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        loadConfigurationItemsList()
                    }, onCancel = {
                        hideErrorDialog()
                    }
                )
            }
        )
    }

    /**
     * Caches the debts before pushing the summary. showDebtsSummary receives the view model
     * alongside the list.
     */
    private fun loadDebtsSummary() {
        configurationItemInfoModel.getDebts(
            onSuccess = { debts ->
                cachedDebtsList = debts
                intent { showDebtsSummary(debts, this@PaymentsScreenViewModel) }
            },
            onFailure = { error ->
                handleError(error,
                    onRetry = {
                        loadDebtsSummary()
                    }, onCancel = {
                        hideErrorDialog()
                    })
            }
        )
    }

    /**
     * The chips are rebuilt from the new cache before the branch. A null list, or one that is not
     * verified, leads to the verification empty state.
     */
    private fun onAddressesLoaded(configurationItemsList: ConfigurationItemsList?) {
        cachedConfigurationItemsList = configurationItemsList
        cachedConfigurationItems = configurationItemsList?.configurationItems

        initUtilitiesFilterChipsList()
        if (configurationItemsList?.isVerified == true) {
            showChipsAndDebts(configurationItemsList)
        } else {
            showVerificationScreen()
        }
    }

    /**
     * Index 0 is always "All", followed by one chip per address that has a shortLocation, in
     * address order. This is filled by initUtilitiesFilterChipsList.
     */
    internal val utilitiesFilterChipsList: MutableList<ChipState> = mutableListOf()

    /**
     * All = total utilities count + total repair count. Each address takes the counters whose
     * configurationItemId matches its id, or 0 when there are none. For example, totals of 3 and 1
     * give All a badge of 4. Addresses without a shortLocation get no chip, which shifts the chip
     * positions. No state is pushed here.
     */
    private fun initUtilitiesFilterChipsList() {
        val totalUtilitiesBalance = cachedUtilitiesDebtsCounters?.utilitiesBillsCount ?: 0L
        val totalRepairBalance = cachedUtilitiesDebtsCounters?.repairBillsCount ?: 0L

        utilitiesFilterChipsList.clear()
        utilitiesFilterChipsList.add(
            ChipState(
                UiText.StringResource(R.string.summary_screen_utilities_tab_all),
                totalUtilitiesBalance + totalRepairBalance,
                true
            )
        )

        cachedConfigurationItems?.forEach { configurationItem ->
            val configurationItemDebtCounters =
                cachedUtilitiesDebtsCounters?.configurationItemsDebtCounters?.firstOrNull {
                it.configurationItemId == configurationItem.id
            }

            val utilitiesBalance = configurationItemDebtCounters?.utilitiesBillsCount ?: 0L
            val repairBalance = configurationItemDebtCounters?.repairBillsCount ?: 0L

            configurationItem.address?.shortLocation?.let {
                utilitiesFilterChipsList.add(
                    ChipState(
                        UiText.DynamicString(it),
                        utilitiesBalance + repairBalance,
                        false
                    )
                )
            }
        }
    }

    /**
     * Reuses the empty debts state with the not-verified icon and texts.
     */
    private fun showVerificationScreen() {
        showDebtsEmpty(false)
    }

    /**
     * A non-empty address list shows the address chips and the debts for every address. An empty
     * list shows the empty state, with texts chosen by isVerified.
     */
    private fun showChipsAndDebts(configurationItemsList: ConfigurationItemsList) {
        if (!configurationItemsList.configurationItems.isNullOrEmpty()) {

            showAddressesChips()

            showDebtsFragment(null)
        } else {
            showDebtsEmpty(configurationItemsList.isVerified)
        }
    }

    // AddressesChips API

    private fun showAddressesChips() {
        // Same action as showUtilitiesChipsList. The action reads the chip list from the view
        // model passed in.
        intent { reduce(ShowAddressesChipsAction(this@PaymentsScreenViewModel)) }
    }

    /**
     * Sets Loading before the request. A null filter sends null statuses, as chip 0 does.
     */
    private fun loadBills(invoiceFilter: List<InvoiceStatus>?) {
        intent { reduce { state.copy(servicesTabState = ServicesTabState.Loading) } }
        // cachedIn keeps the loaded pages in viewModelScope, so collecting again does not restart
        // paging. onEmpty fires only when the upstream flow completes without emitting.
        invoicesRepository.getBillings(
            statuses = invoiceFilter?.map { it.statusName },
            onSuccess = { billings ->
                this@PaymentsScreenViewModel.billsPager = billings
                    .cachedIn(this@PaymentsScreenViewModel.viewModelScope)
                    .onEach {
                        // The services list leaves the loading state only when a PagingData is
                        // collected, once for every emission; tariff changes are shown with the
                        // debts summary.
                        intent { reduce { state.copy(servicesTabState = ServicesTabState.Loaded) } }
                    }.onEmpty {
                        intent { reduce { state.copy(servicesTabState = ServicesTabState.Empty) } }
                        // The UI still receives a value to collect while the tab shows Empty.
                        emit(PagingData.empty())
                    }
            },
            onFailure = { errorModel ->
                handleError(errorModel,
                    onRetry = {
                        loadBillsDependingOnChips()
                    }, onCancel = {
                        hideErrorDialog()
                    }
                )
            }
        )
    }

    // Debts Fragment

    private fun showDebtsFragment(focusedAddressId: Long?) {
        // Holds one map per address. An address without a personal account adds an empty map, and
        // that empty map still counts as an element of this list.
        val debtsList = mutableListOf<Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>>()
        if (focusedAddressId == null) {
            cachedConfigurationItems?.forEach {
                debtsList.add(getDebtsMapItem(it))
            }
        } else {
            cachedConfigurationItems?.firstOrNull {
                it.id == focusedAddressId
            }?.let {
                debtsList.add(getDebtsMapItem(it))
            }
        }

        // Used only in the focused branch, to require a personal account on the chosen address.
        val personalAccount = cachedConfigurationItems?.firstOrNull {
            it.id == focusedAddressId
        }?.personalAccount

        // Example: a focused id 7 whose address has an account shows ShowGoneSummaryDebtsAction.
        // Id 7 without an account adds an empty map, so the list is not empty, but personalAccount
        // is null and the empty state is shown.
        if (debtsList.isEmpty()) {
            showDebtsEmpty(cachedConfigurationItemsList?.isVerified ?: false)
        } else if (focusedAddressId == null) {
            intent { reduce(ShowLoadedDebtsAction(this@PaymentsScreenViewModel, debtsList)) }
        } else if (personalAccount != null) {
            // One address: its debts without the summary of all addresses.
            intent { reduce(ShowGoneSummaryDebtsAction(debtsList)) }
        } else {
            showDebtsEmpty(cachedConfigurationItemsList?.isVerified ?: false)
        }

    }

    /**
     * Returns an empty map when the address has no personal account. Otherwise UTILITIES is always
     * present and REPAIR is added only when cached properties enable it. Missing account fields
     * default to "", false or 0.0.
     */
    private fun getDebtsMapItem(configurationItem: ConfigurationItem): Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>> {
        val item = mutableMapOf<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>()
        if (configurationItem.personalAccount != null) {
            val accounts = mutableMapOf<PaymentInfo.Type, PaymentType>()
            val account = configurationItem.personalAccount
            accounts[PaymentInfo.Type.UTILITIES] = PaymentType(
                account?.number ?: "",
                account?.receiveReceiptByMail ?: false,
                account?.getAutoPayment(PaymentInfo.Type.UTILITIES)?.isOn ?: false,
                PaymentInfo().apply {
                    serviceType = PaymentInfo.Type.UTILITIES
                    balanceDouble = account?.utilitiesBalance ?: 0.0
                }
            )
            if (cachedProperties?.isRepairActive == true) {
                accounts[PaymentInfo.Type.REPAIR] = PaymentType(
                    account?.number ?: "",
                    account?.receiveReceiptByMail ?: false,
                    account?.getAutoPayment(PaymentInfo.Type.REPAIR)?.isOn ?: false,
                    PaymentInfo().apply {
                        serviceType = PaymentInfo.Type.REPAIR
                        balanceDouble = account?.repairsBalance ?: 0.0
                    }
                )
            }
            item[configurationItem] = accounts
        }

        return item
    }

    private fun showDebtsEmpty(isVerified: Boolean) {
        // Verified users get the upset icon with the "empty" texts; unverified users get the
        // profile icon with the not-verified texts.
        val icon = if (isVerified) R.drawable.ic_upset_smile else R.drawable.ic_profile

        val title = if (isVerified)
            UiText.StringResource(R.string.summary_screen_account)
        else
            UiText.StringResource(R.string.summary_screen_empty_hint_title_not_verified)

        val description = if (isVerified)
            UiText.StringResource(R.string.summary_screen_empty_hint)
        else
            UiText.StringResource(R.string.summary_screen_empty_hint_not_verified)

        intent { reduce(ShowDebtsEmptyAction(isVerified, icon, title, description)) }
    }

    // Actions

    private fun onBulkPayButtonClicked(accountPaymentStatus: AccountPaymentStatus) {
        // A null sum becomes 0.0. The service type comes from the status entry.
        val paymentInfo = PaymentInfo().apply {
            serviceType = accountPaymentStatus.type
            balanceDouble = accountPaymentStatus.sum?.toDouble() ?: 0.0
        }
        // The first entry of items is passed as the address, so items, when present, must hold at
        // least one entry. Null items pass a null configuration item.
        getNavController()?.navigateToPayScreen(
            paymentInfo = paymentInfo, configurationItem = accountPaymentStatus.items?.get(0))
    }

    /**
     * Rebuilds the utilities chips from the cache first, which resets their selection to "All",
     * and keeps the services chip selection. It then reruns the same chain as init without
     * touching isRestored or the nav controller.
     */
    private fun onRefresh() {
        initUtilitiesFilterChipsList()
        initServicesFilterChipsList(cachedFocusedServiceChipsIndex)

        loadProperties {
            loadTabsBadges()
            loadBaseConfigurationItem {
                loadConfigurationItemsList()
            }
        }
    }

    /**
     * The balance is passed to the pay screen exactly as the UI supplied it.
     */
    private fun onPayClick(configurationItem: ConfigurationItem?, paymentType: PaymentInfo.Type, balance: Double) {
        val paymentInfo = PaymentInfo().apply {
            this.serviceType = paymentType
            this.balanceDouble = balance
        }
        getNavController()?.navigateToPayScreen(
            paymentInfo = paymentInfo, configurationItem = configurationItem)
    }

    /**
     * The invoice sum becomes the amount, and the invoice itself is also passed so the pay screen
     * can use it.
     */
    private fun onServiceReceiptPayButtonClick(invoice: Invoice, configurationItem: ConfigurationItem?) {
        val paymentInfo = PaymentInfo().apply {
            serviceType = PaymentInfo.Type.INVOICE
            balanceDouble = invoice.sum
        }
        getNavController()?.navigateToPayScreen(
            paymentInfo = paymentInfo, configurationItem = configurationItem, invoice = invoice)
    }

    private fun onServiceReceiptsClick(invoice: Invoice, configurationItem: ConfigurationItem?) {
        val paymentInfo = PaymentInfo().apply {
            serviceType = PaymentInfo.Type.INVOICE
            balanceDouble = invoice.sum
        }

        // Opens the invoice card by id, with the same INVOICE payment info that the pay button
        // builds.
        getNavController()?.navigateToInvoicePayCard(
           invoice.id, paymentInfo, configurationItem)
    }

    private fun onToServicesButtonClick() {
        // Runs only once the base item has loaded. Instead of navigating directly, it posts a side
        // effect for the UI to handle.
        cachedBaseConfigurationItem?.let { configurationItem ->
            val configurationItemId = configurationItem.id
            intent {
                postSideEffect(PaymentsScreenSideEffect.NavigateToServicesScreenSideEffect(configurationItemId))
            }
        }
    }

    // Error Dialog API

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // Builds the dialog state from errorModel?.error and true. A null errorModel passes a null
        // error.
        intent {
            reduce {
                state.copy(errorDialogState = ui.velrefen.ui_atomos.dialog.ErrorDialogState(errorModel?.error, true))
            }
        }
    }

    /**
     * Restores the default dialog state. Every handleError call in this class uses this as its
     * cancel action.
     */
    override fun hideErrorDialog() {
        intent {
            reduce {
                state.copy(errorDialogState = ui.velrefen.ui_atomos.dialog.ErrorDialogState())
            }
        }
    }

    // Screen Components API

    private fun setServicesListStateEmpty() {
        // The action object reduces the services tab to its empty state. It is triggered by the
        // UI's OnServicesListEmpty event.
        intent { reduce(SetServicesListStateEmptyAction) }
    }

    // Services Filter Chips API

    internal val servicesFilterChipsList: MutableList<ChipState> = mutableListOf(
        ChipState(UiText.StringResource(R.string.summary_screen_service_tab_all),
            0, true),
        ChipState(UiText.StringResource(R.string.summary_screen_service_tab_not_paid),
            0, false),
        ChipState(UiText.StringResource(R.string.summary_screen_service_tab_paid),
            0, false)
    )

    /**
     * Selects the chip, remembers its index for later refreshes, pushes the chips and reloads the
     * bills with the new filter.
     */
    override fun onServicesFilterChipClicked(chipsPosition: Int) {
        servicesFilterChipsList.forEachIndexed { i, _ ->
            servicesFilterChipsList[i] = servicesFilterChipsList[i].copy(isSelected = i == chipsPosition)
        }
        cachedFocusedServiceChipsIndex = chipsPosition
        showServicesChipsList()
        loadBillsDependingOnChips()
    }

    /**
     * Any index outside 0..2 starts no load, and the services tab keeps its current state.
     */
    private fun loadBillsDependingOnChips() {
        when(cachedFocusedServiceChipsIndex) {
            0 -> loadBills(null)
            1 -> loadBills(listOf(InvoiceStatus.STATUS_PAYMENT_WAITING))
            2 -> loadBills(listOf(InvoiceStatus.STATUS_PAYMENT_EXIST))
        }
    }

    /**
     * Each call pushes a new Loaded state that wraps the current chip list.
     */
    override fun showServicesChipsList() {
        intent {
            reduce {
                state.copy(servicesFilterChipsState = FilterChipsState.Loaded(mutableStateOf(servicesFilterChipsList)))
            }
        }
    }

    // Utilities Filter Chips API

    override fun onUtilitiesFilterChipClicked(chipsPosition: Int) {
        // No address chips exist before the first address list load, so a click then is ignored.
        if (utilitiesFilterChipsList.isEmpty())
            return

        utilitiesFilterChipsList.forEachIndexed { i, _ ->
            utilitiesFilterChipsList[i] = utilitiesFilterChipsList[i].copy(isSelected = i == chipsPosition)
        }
        showUtilitiesChipsList()
        // Position 0 is "All". Any other position is read among the addresses that have a chip,
        // those with a shortLocation, as [position - 1].
        if (chipsPosition == 0) {
            showDebtsFragment(null)
        } else {
            // Example: addresses A (short "X"), B (no shortLocation) and C (short "Y") give the
            // chips All, X, Y. Position 2 reads the filtered list [A, C] at index 1, which is C,
            // and shows C's debts.
            showDebtsFragment(cachedConfigurationItems?.filter { it.address?.shortLocation != null }?.get(chipsPosition - 1)?.id)
        }
    }

    /**
     * Pushes the current utilities chips through the same action that showAddressesChips uses.
     */
    override fun showUtilitiesChipsList() {
        intent { reduce(ShowAddressesChipsAction(this@PaymentsScreenViewModel)) }
    }

}
