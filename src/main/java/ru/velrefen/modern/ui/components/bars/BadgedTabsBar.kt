/*
 * Draws the tab row above an accompanist pager. The selected tab and the indicator are both read
 * from pagerState.currentPage, so a swipe in the pager moves them as well. A click changes the
 * page only through the pager. The indicator looks up tabPositions by the current page, so the
 * pager must not have more pages than tabsList has entries.
 */
package ru.velrefen.modern.ui.components.bars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.velrefen.modern.data.model.BaseTabItem
import ru.velrefen.modern.ui.components.badges.BadgeCounter
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * [TabsBar] for tabs that carry a counter: each tab shows its title and, when its badge count is
 * above zero, a badge. Tab index i is pager page i, as in TabsBar; a click first reports the page
 * to [onTabClick] and then scrolls the pager to it in [pagerCoroutineScope].
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsBar(
    pagerState: PagerState,
    tabsList: List<BaseTabItem>,
    pagerCoroutineScope: CoroutineScope,
    onTabClick: (page: Int) -> Unit,
) {
    // selectedTabIndex comes from the pager's current page and not from a state of its own, so the
    // tabs and the pages cannot drift apart.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = ColorVelrefen.basicBgForeground,
        indicator = { tabPositions: List<TabPosition> ->
            TabRowDefaults.Indicator(
                Modifier
                    .height(2.dp)
                    .tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = ColorVelrefen.basicBgAccent
            )
        },
        tabs = {
            tabsList.forEachIndexed { index, tab ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        pagerCoroutineScope.launch {
                            // onTabClick runs inside the launched coroutine, before the scroll
                            // starts. Because of that order, the caller sees the new page while
                            // the pager still shows the old one.
                            onTabClick(index)
                            // animateScrollToPage suspends until the animation ends. If
                            // pagerCoroutineScope is cancelled, the scroll stops partway.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    selectedContentColor = ColorVelrefen.basicBgAccent,
                    unselectedContentColor = ColorVelrefen.basicOnBgSecondary,
                    text = {
                        Row(
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The title takes the Tab's selected or unselected content colour from
                            // its text slot.
                            Text(text = tab.title)
                            BadgeCounter(count = tab.badgeContent)
                        }
                    }
                )
            }
        }
    )
}
