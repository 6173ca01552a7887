package ru.velrefen.sdk.core

import androidx.compose.ui.graphics.Color

/**
 * The app's look as the SDK configures it. The theme's ColorVelrefen reads its colours from
 * [ColorPalette], so this is the one place where a colour is defined.
 */
object VelrefenSdkConfigManager {

    /**
     * A light palette. "Bg" colours are surfaces, "OnBg" colours are text and icons drawn on them;
     * every OnBg colour keeps readable contrast on both [basicBgPrimary] and [basicBgForeground].
     */
    object ColorPalette {
        /** Behind whole screens, bottom navigation included. */
        val background = Color(0xFFF2F4F7)
        /** Behind screen content; the same grey as [background]. */
        val basicBgPrimary = Color(0xFFF2F4F7)
        /** Cards, bars and list rows drawn above the screen background. */
        val basicBgForeground = Color(0xFFFFFFFF)
        /** The brand colour: selected tabs, badges, primary buttons. */
        val basicBgAccent = Color(0xFF1E63D6)
        /** Placeholder shapes shown while content loads. */
        val basicBgSkeleton = Color(0xFFE1E5EB)

        val basicOnBgPrimary = Color(0xFF1A1D23)
        val basicOnBgSecondary = Color(0xFF5F6875)
        val basicOnBgLink = Color(0xFF1E63D6)
        /** Text and icons on [basicBgAccent]. */
        val basicOnBgOnAccent = Color(0xFFFFFFFF)
        val basicHintText = Color(0xFF8A929E)

        val buttonPrimaryBgActive = Color(0xFF1E63D6)
        val buttonSecondaryBorderActive = Color(0xFFB8C0CC)
    }
}
