/*
 * Holds the route strings the profile screens are registered under. profileRoutes in the dashboard
 * package registers one composable per constant, and the profile's actions navigate by these same
 * strings.
 */
package ru.velrefen.modern.ui.navigation

/**
 * The routes of the profile's screens in the dashboard's navigation graph.
 */
object ProfileRoutes {
    /**
     * Reuses the dashboard's value, so both objects name the same route and changing
     * DashboardRoutes.PROFILE changes this too.
     */
    const val PROFILE = ru.velrefen.modern.ui.navigation.dashboard.DashboardRoutes.PROFILE
    const val PERSONAL_DATA = "personalData"
    const val USER_FULL_NAME = "userFullName"
    const val EMAIL = "email"
    const val PHONE_NUMBER = "phoneNumber"
    const val PROPERTY = "property"
    const val SECOND_FACTOR_AUTH_SETTINGS = "secondFactorAuthSettings"
    const val ENABLE_TOTP_FACTOR = "enableTotpFactor"
    const val CONFIRM_SECOND_FACTOR = "confirmSecondFactor"
    const val CONFIRM_PHONE_SECOND_FACTOR = "confirmPhoneSecondFactor"
    const val APP_SETTINGS = "appSettings"
}
