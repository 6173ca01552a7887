/*
 * Draws the intercoms screen from IntercomsScreenState: a top bar whose back button sends
 * OnBackPressed, the error dialog, and a spinner while the list is null. Once the list arrives, a
 * tab row sits over a horizontal pager with one IntercomPagerFragment page per intercom. The pager
 * state alone decides the selected page: tabs read its current page and scroll it on click, and
 * swiping moves it directly. A calls history click leaves through intentHandler carrying that
 * page's intercom.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import ru.velrefen.R
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.IntercomPagerFragment
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.loading.VelrefenInfiniteProgressIndicator
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen

/** The resident's intercoms one per page, with a tab for each. */
@Composable
fun IntercomsScreen(
    screenState: IntercomsScreenState,
    intentHandler: (IntercomsScreenEvent) -> Unit,
) {
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.dashboard_intercoms),
                isTitleCentered = false,
                type = AppTopBarType.REGULAR_BAR,
                backButtonIconRes = R.drawable.ic_back,
                onBackButtonClickAction = { intentHandler(IntercomsScreenEvent.OnBackPressed) },
            )
        },
        errorDialogState = screenState.errorDialogState,
        onHideErrorDialog = { intentHandler(IntercomsScreenEvent.OnCloseErrorDialog) },
    ) { padding ->
        val intercoms = screenState.intercoms
        // The pager is built only once a list exists, so its page count is known from the start.
        if (intercoms == null) {
            VelrefenInfiniteProgressIndicator(Modifier.fillMaxSize())
            return@ScaffoldBase
        }
        // The page count is the list size, so an empty list gives a pager with no pages.
        val pagerState = rememberPagerState { intercoms.size }
        // Tab clicks call animateScrollToPage, which suspends, so it has to run in this
        // composition-bound scope rather than directly in onClick.
        val scope = rememberCoroutineScope()
        Column(Modifier.padding(padding)) {
            // The tab row is skipped for an empty list, because there would be no valid tab to
            // select.
            if (intercoms.isNotEmpty()) {
                // currentPage is capped at lastIndex so the indicator never points past the last
                // tab. For example, page 3 with two intercoms selects tab 1.
                ScrollableTabRow(
                    selectedTabIndex = pagerState.currentPage.coerceAtMost(intercoms.lastIndex),
                    backgroundColor = ColorVelrefen.basicBgForeground,
                ) {
                    // Tab index equals page index, so clicking tab 2 animates the pager to page 2.
                    intercoms.forEachIndexed { page, intercom ->
                        Tab(
                            selected = page == pagerState.currentPage,
                            onClick = { scope.launch { pagerState.animateScrollToPage(page) } },
                            text = { Text(intercom.name.orEmpty()) },
                        )
                    }
                }
            }
            // Each page reads intercoms[page] when it composes, and its history click captures the
            // intercom of that same page.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                IntercomPagerFragment(
                    intercom = intercoms[page],
                    onCallsHistoryClick = { intentHandler(IntercomsScreenEvent.OnCallsHistoryClick(intercoms[page])) },
                )
            }
        }
    }
}
