/*
 * Renders the payments screen: a scaffold with a top bar and error dialog, wrapped in
 * swipe-to-refresh, holding a tab bar above either a two-page pager or the services list alone.
 * Every user action goes up as a PaymentsScreenEvent through the single onEvent callback. Apart
 * from the pager, swipe-refresh and coroutine scope it remembers, the screen reads everything from
 * PaymentsScreenState. One pager state, created in PaymentsScreen, is shared by the tab bar and
 * the pager so their selected indexes stay in step.
 */
package ru.velrefen.modern.ui.screens.payments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import ru.velrefen.R
import ru.velrefen.domain.models.Invoice
import ru.velrefen.modern.data.model.BaseTabItem
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.bars.TabsBar
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.payments.components.addresses_tab.AddressesTab
import ru.velrefen.modern.ui.screens.payments.components.services_tab.ServicesTab

@OptIn(ExperimentalPagerApi::class)
@Composable
fun PaymentsScreen(
    invoiceList: LazyPagingItems<Invoice>,
    state: PaymentsScreenState,
    currencySymbol: String,
    onEvent: (PaymentsScreenEvent) -> Unit
) {
    // Remembered above the refreshable content so the selected page survives recomposition. It
    // starts on page 0, which is the summary tab when that tab is shown.
    val pagerState = rememberPagerState(initialPage = 0)

    ScaffoldBase(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTopBar(
                screenTitle = stringResource(id = R.string.payments),
                elevation = 0.dp,
                isBackButtonVisible = false,
                type = AppTopBarType.REGULAR_BAR,
                iconRes = if (state.isQrPaymentAvailable) R.drawable.ic_qr else 0,
                navigationClickHandler = { onEvent(PaymentsScreenEvent.OnQrButtonClick) }
            )
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = { onEvent(PaymentsScreenEvent.OnHideErrorDialog) },
    ) {
        val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = false)

        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = { onEvent.invoke(PaymentsScreenEvent.OnRefresh) },
        ) {
            PaymentsFragment(pagerState, invoiceList, state, currencySymbol, onEvent)
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun PaymentsFragment(
    pagerState: PagerState,
    invoiceList: LazyPagingItems<Invoice>,
    paymentsScreenState: PaymentsScreenState,
    currencySymbol: String,
    onEvent: (PaymentsScreenEvent) -> Unit
) {
    // Rebuilt on every recomposition from tabsState. Its order must match the page order in
    // TabContent, with the summary first when present and services last.
    val tabsList = mutableListOf<BaseTabItem>()
    if (paymentsScreenState.tabsState.isAddressesTabShown) {
        tabsList += BaseTabItem(
            title = stringResource(id = R.string.bills_screen_tab_title_summary),
            badgeContent = paymentsScreenState.tabsState.utilitiesBadgeCounter
        )
    }
    // The services tab is always added, so the list holds one entry when addresses are hidden or
    // two when they are shown.
    tabsList += BaseTabItem(
        title = stringResource(id = R.string.bills_screen_tab_title_additional_services),
        badgeContent = paymentsScreenState.tabsState.servicesBadgeCounter
    )

    // Bound to this composition and handed to TabsBar, so work launched in it is cancelled when
    // the fragment leaves the composition.
    val pagerCoroutineScope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxSize()) {
        TabsBar(
            pagerState = pagerState,
            tabsList = tabsList,
            pagerCoroutineScope = pagerCoroutineScope,
            onTabClick = {}
        )
        // Uses the same flag as the tab list. With two tabs the pager is shown, and with one tab
        // ServicesTab is drawn directly without a pager.
        if (paymentsScreenState.tabsState.isAddressesTabShown) {
            TabContent(
                invoiceList = invoiceList,
                pagerState = pagerState,
                paymentsScreenState = paymentsScreenState,
                currencySymbol = currencySymbol,
                onEvent = onEvent
            )
        } else {
            ServicesTab(
                servicesList = invoiceList,
                serviceFilterChipsState = paymentsScreenState.servicesFilterChipsState,
                servicesTabState = paymentsScreenState.servicesTabState,
                currencySymbol = currencySymbol,
                onEvent = onEvent
            )
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun TabContent(
    invoiceList: LazyPagingItems<Invoice>,
    pagerState: PagerState,
    paymentsScreenState: PaymentsScreenState,
    currencySymbol: String,
    onEvent: (PaymentsScreenEvent) -> Unit
) {
    // The page count is fixed at 2, matching the two tab entries built when the addresses tab is
    // shown.
    HorizontalPager(
        count = 2,
        modifier = Modifier.fillMaxSize(),
        state = pagerState,
    ) { page ->
        when (page) {
            0 -> AddressesTab(
                debtsFragmentState = paymentsScreenState.debtsFragmentState,
                summaryFragmentState = paymentsScreenState.summaryFragmentState,
                filterChipsState = paymentsScreenState.utilitiesFilterChipsState,
                currencySymbol = currencySymbol,
                onEvent = onEvent
            )
            // Takes the same arguments as the single-tab branch in PaymentsFragment, so the
            // services content is identical inside or outside the pager.
            1 -> ServicesTab(
                servicesList = invoiceList,
                serviceFilterChipsState = paymentsScreenState.servicesFilterChipsState,
                servicesTabState = paymentsScreenState.servicesTabState,
                currencySymbol = currencySymbol,
                onEvent = onEvent
            )
        }
    }
}
