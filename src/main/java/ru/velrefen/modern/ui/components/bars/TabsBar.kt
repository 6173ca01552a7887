/*
 * Draws a full-width tab strip whose selection follows an accompanist pager, plus a themed preview
 * of it. TabsBar reads the pager's current page to highlight one tab and position the 2dp accent
 * indicator. A tab click launches a coroutine in the caller's scope that first reports the index
 * through onTabClick and then animates the pager to that page.
 */
package ru.velrefen.modern.ui.components.bars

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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.velrefen.modern.data.common.TabItem
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabsBar(
    pagerState: PagerState,
    titles: List<TabItem>,
    animationScope: CoroutineScope,
    onTabClick: (page: Int) -> Unit
) {
    // TabRow passes one TabPosition per entry in titles, so the pager's current page must stay
    // below titles.size for the indicator lookup to succeed.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .fillMaxWidth(),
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
            titles.forEachIndexed { index, tab ->
                Tab(selected = (pagerState.currentPage == index),
                    onClick = {
                        animationScope.launch {
                            // The callback runs before the scroll starts, so the caller learns the
                            // target index while pagerState.currentPage still holds the old page.
                            onTabClick(index)
                            // The tab highlight and indicator follow currentPage, not the click,
                            // so they move to the clicked tab only as the pager settles there.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    selectedContentColor = ColorVelrefen.basicBgAccent,
                    unselectedContentColor = ColorVelrefen.basicOnBgSecondary,
                    text = {
                        Text(
                            text = tab.name,
                            modifier = Modifier.padding(
                                horizontal = 20.dp,
                                vertical = 8.dp
                            )
                        )
                    }
                )
            }
        }
    )
}

@OptIn(ExperimentalPagerApi::class)
@Composable
@Preview
private fun TabBarPreview() {
    // The preview wraps the bar in the theme and ScaffoldBase with the error dialog hidden, so
    // ColorVelrefen colours render as on a screen.
    VelrefenTheme {
        ScaffoldBase(
            errorDialogState = ErrorDialogState.Gone,
            onErrorDialogDismiss = {}
        ) {
            // No pager is drawn beside the bar, so the state stays on its initial page and "First"
            // shows as selected.
            TabsBar(
                pagerState = rememberPagerState(),
                titles = listOf(TabItem("First"), TabItem("Second")),
                animationScope = rememberCoroutineScope(),
                onTabClick = {}
            )
        }
    }
}
