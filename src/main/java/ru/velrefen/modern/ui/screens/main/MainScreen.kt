/*
 * Lays out a Scaffold with a bottom navigation bar that holds one item per NavigationSections
 * entry, and a content area that draws the selected section. The selection is hoisted: the screen
 * keeps no state of its own. It highlights the item equal to selectedSection and reports taps
 * through onSectionSelected, so the caller has to pass a new selectedSection before the highlight
 * and the content change.
 */
package ru.velrefen.modern.ui.screens.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.velrefen.app.widgets.NavigationSections
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    selectedSection: NavigationSections,
    onSectionSelected: (NavigationSections) -> Unit,
    sectionContent: @Composable (NavigationSections) -> Unit,
) {
    Scaffold(modifier = modifier,
        bottomBar = {
            BottomNavigation(backgroundColor = VelrefenSdkConfigManager.ColorPalette.background) {
                // Items follow the order of the enum entries, and each entry must supply iconRes
                // and titleRes.
                NavigationSections.entries.forEach { section ->
                    BottomNavigationItem(
                        selected = section == selectedSection,
                        onClick = { onSectionSelected(section) },
                        icon = { Icon(painterResource(section.iconRes), contentDescription = null) },
                        label = { Text(stringResource(section.titleRes)) },
                    )
                }
            }
        },
        backgroundColor = VelrefenSdkConfigManager.ColorPalette.background,
        content = { padding ->
            Box(Modifier.padding(padding)) {
                // The Box applies the Scaffold padding, which keeps the section content clear of
                // the bottom bar.
                sectionContent(selectedSection)
            }
        })
}
