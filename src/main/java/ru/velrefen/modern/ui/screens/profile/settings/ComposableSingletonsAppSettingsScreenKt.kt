/*
 * Keeps a single argument-free composable that only shows the settings loading state.
 */
package ru.velrefen.modern.ui.screens.profile.settings

import androidx.compose.runtime.Composable

object ComposableSingletonsAppSettingsScreenKt {
  internal val `lambda-1`: @Composable () -> Unit = {
    AppSettingsLoading()
  }
}
