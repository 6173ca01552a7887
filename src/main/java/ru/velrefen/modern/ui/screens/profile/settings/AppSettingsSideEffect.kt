/*
 * Defines one-shot effects for the settings screen; Logout is the only case.
 */
package ru.velrefen.modern.ui.screens.profile.settings

sealed class AppSettingsSideEffect {
  data object Logout : AppSettingsSideEffect()
}
