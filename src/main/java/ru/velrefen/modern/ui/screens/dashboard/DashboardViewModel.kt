package ru.velrefen.modern.ui.screens.dashboard

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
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
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.domain.data.repository.dashboard.DashboardRepository
import ru.velrefen.modern.domain.data.repository.house_info.HouseInfoRepository
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.DashboardRoutes
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.dashboard.components.UserState
import ru.velrefen.modern.ui.screens.dashboard.components.WarningMessageState
import ru.velrefen.modern.ui.screens.dashboard.components.payments.SummaryPaymentsState
import ru.velrefen.modern.ui.screens.dashboard.components.popular_services.PopularServicesState

sealed class DashboardEvent {
    data object OnPaymentsClick : DashboardEvent()
    data class OnPopularServiceClick(val service: Service) : DashboardEvent()
    data object OnHouseInfoClick : DashboardEvent()
    data object OnIntercomsClick : DashboardEvent()
    data object OnCamerasClick : DashboardEvent()
    data object OnProfileClick : DashboardEvent()
    data object OnCloseErrorDialog : DashboardEvent()
}

sealed class DashboardSideEffect {
    data object OpenPayments : DashboardSideEffect()
    data class OpenService(val service: Service, val configurationItem: ConfigurationItem?) : DashboardSideEffect()
}

/**
 * The dashboard: the resident, the base address (or the first one) with its warning message,
 * popular services, house info and intercom entries, and the debts summary. init loads it all
 * again each time the dashboard is shown.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    loginModel: LoginModelOperations,
    private val userModel: UserModelOperations,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val houseInfoRepository: HouseInfoRepository,
    private val intercomRepository: IntercomRepository,
    private val dashboardRepository: DashboardRepository,
) : BaseComposeViewModel<DashboardEvent>(loginModel), ContainerHost<DashboardState, DashboardSideEffect> {

    override val container: Container<DashboardState, DashboardSideEffect> =
        container(DashboardState(), savedStateHandle)

    fun init(navController: NavHostController) {
        this.navController = navController
        loadUser()
        loadConfigurationItems()
        loadDebts()
    }

    private fun loadUser() {
        userModel.getUserInfo({ userInfo ->
            intent { reduce { state.copy(userState = UserState.Loaded(userInfo)) } }
        }) { errorModel -> handleError(errorModel, retry = ::loadUser, onError = ::hideErrorDialog) }
    }

    private fun loadConfigurationItems() {
        configurationItemInfoModel.loadConfigurationItemsList({ configurationItemsList ->
            val items = configurationItemsList?.configurationItems.orEmpty()
            val shown = items.find { it.id == configurationItemsList?.basicConfigurationItem?.id } ?: items.firstOrNull()
            intent {
                reduce {
                    state.copy(
                        showConfigurationItem = shown,
                        isEmptyDashboardScreenPlaceholderShown = shown == null,
                    )
                }
            }
            shown ?: return@loadConfigurationItemsList
            loadPopularServices(shown.id)
            loadWarningMessage(shown.id)
            loadEntries()
        }) { errorModel -> handleError(errorModel, retry = ::loadConfigurationItems, onError = ::hideErrorDialog) }
    }

    private fun loadDebts() {
        configurationItemInfoModel.getDebts({ debtsList ->
            intent {
                reduce {
                    state.copy(
                        summaryPaymentsState = if (debtsList.isEmpty()) SummaryPaymentsState.Gone
                        else SummaryPaymentsState.Loaded(debtsList)
                    )
                }
            }
        }) { errorModel -> handleError(errorModel, retry = ::loadDebts, onError = ::hideErrorDialog) }
    }

    private fun loadPopularServices(configurationItemId: Long) {
        dashboardRepository.getPopularServices(configurationItemId, { services ->
            intent {
                reduce {
                    state.copy(
                        popularServicesState = if (services.isEmpty()) PopularServicesState.Gone
                        else PopularServicesState.Loaded(services)
                    )
                }
            }
        }) { errorModel ->
            handleError(errorModel, retry = { loadPopularServices(configurationItemId) }, onError = ::hideErrorDialog)
        }
    }

    private fun loadWarningMessage(configurationItemId: Long) {
        dashboardRepository.getWarningMessage(configurationItemId, { message ->
            intent {
                reduce {
                    state.copy(
                        warningMessageState = message?.let { WarningMessageState.Visible(it) } ?: WarningMessageState.Gone
                    )
                }
            }
        }) { errorModel ->
            handleError(errorModel, retry = { loadWarningMessage(configurationItemId) }, onError = ::hideErrorDialog)
        }
    }

    /** The house info entry shows while some address has house info, the intercom ones while there are intercoms. */
    private fun loadEntries() {
        houseInfoRepository.remoteDataSource.loadConfigurationItems({ items ->
            val icon = if (items.isNullOrEmpty()) 0 else R.drawable.ic_house_info
            intent { reduce { state.copy(houseInfoIconDrawable = icon) } }
        }) { errorModel -> handleError(errorModel, retry = ::loadEntries, onError = ::hideErrorDialog) }
        intercomRepository.getIntercoms({ intercoms ->
            intent { reduce { state.copy(isIntercomServicesShown = intercoms.isNotEmpty()) } }
        }) { errorModel -> handleError(errorModel, retry = ::loadEntries, onError = ::hideErrorDialog) }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent {
            reduce { state.copy(errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage)) }
        }
    }

    override fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }

    override fun onEvent(event: DashboardEvent) {
        when (event) {
            DashboardEvent.OnPaymentsClick -> intent { postSideEffect(DashboardSideEffect.OpenPayments) }
            is DashboardEvent.OnPopularServiceClick -> intent {
                postSideEffect(DashboardSideEffect.OpenService(event.service, state.showConfigurationItem))
            }
            DashboardEvent.OnHouseInfoClick -> navController?.navigate(DashboardRoutes.HOUSE_INFO)
            DashboardEvent.OnIntercomsClick -> navController?.navigate(DashboardRoutes.INTERCOMS)
            DashboardEvent.OnCamerasClick -> navController?.navigate(
                DashboardRoutes.CAMERAS,
                bundleOf(DashboardRoutes.ARG_CONFIGURATION_ITEM_ID to container.stateFlow.value.showConfigurationItem?.id)
            )
            DashboardEvent.OnProfileClick -> navController?.navigate(DashboardRoutes.PROFILE)
            DashboardEvent.OnCloseErrorDialog -> onErrorDialogDismiss()
        }
    }
}
