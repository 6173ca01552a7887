package ru.velrefen.modern.ui.theme

import androidx.compose.ui.graphics.Color
import ru.velrefen.sdk.core.VelrefenSdkConfigManager.ColorPalette

/**
 * The colours composables use, read from the SDK palette on each access.
 */
object ColorVelrefen {
    val basicBgPrimary: Color get() = ColorPalette.basicBgPrimary

    /**
     * The same colour as [basicBgPrimary]; some screens spell it with a capital letter.
     */
    @get:JvmName("getBasicBgPrimaryCapitalized")
    val BasicBgPrimary: Color get() = basicBgPrimary

    val basicBgForeground: Color get() = ColorPalette.basicBgForeground
    val basicBgAccent: Color get() = ColorPalette.basicBgAccent
    val basicBgSkeleton: Color get() = ColorPalette.basicBgSkeleton
    val basicOnBgPrimary: Color get() = ColorPalette.basicOnBgPrimary
    val basicOnBgSecondary: Color get() = ColorPalette.basicOnBgSecondary
    val basicOnBgLink: Color get() = ColorPalette.basicOnBgLink
    val basicOnBgOnAccent: Color get() = ColorPalette.basicOnBgOnAccent
    val buttonPrimaryBgActive: Color get() = ColorPalette.buttonPrimaryBgActive
    val buttonSecondaryBorderActive: Color get() = ColorPalette.buttonSecondaryBorderActive
}
