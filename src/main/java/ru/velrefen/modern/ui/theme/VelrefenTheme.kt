package ru.velrefen.modern.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Material theme built from the SDK palette and [velrefenTypography], so material components
 * that are given no colours of their own match the app.
 */
@Composable
fun VelrefenTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = ColorVelrefen.basicBgAccent,
            primaryVariant = ColorVelrefen.basicBgAccent,
            secondary = ColorVelrefen.basicBgAccent,
            background = ColorVelrefen.basicBgPrimary,
            surface = ColorVelrefen.basicBgForeground,
            onPrimary = ColorVelrefen.basicOnBgOnAccent,
            onSecondary = ColorVelrefen.basicOnBgOnAccent,
            onBackground = ColorVelrefen.basicOnBgPrimary,
            onSurface = ColorVelrefen.basicOnBgPrimary,
        ),
        typography = velrefenTypography,
        content = content,
    )
}
