package ru.velrefen.app.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.velrefen.R

/** The sections of the main screen's bottom navigation, in their order there. */
enum class NavigationSections(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    DASHBOARD(R.string.navigation_dashboard, R.drawable.ic_profile),
    SERVICES(R.string.navigation_services, R.drawable.ic_qr),
    PAYMENTS(R.string.payments, R.drawable.ic_back),
}
