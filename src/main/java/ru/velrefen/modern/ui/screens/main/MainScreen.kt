package ru.velrefen.modern.ui.screens.main

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.sdk.core.VelrefenSdkConfigManager

@Composable
fun MainScreen(modifier: Modifier = Modifier) {
    // The background comes from the SDK colour palette, not the Material theme.
    Scaffold(modifier = modifier,
        bottomBar = {

        },
        backgroundColor = VelrefenSdkConfigManager.ColorPalette.background,
        content = {

        })
}
