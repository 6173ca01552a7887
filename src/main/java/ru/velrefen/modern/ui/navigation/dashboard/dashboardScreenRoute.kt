/*
 * Renders the dashboard destination inside an animated navigation scope. invoke gets the dashboard
 * view model from Hilt and turns the stored currency code into a symbol string. It then passes
 * both to DashboardScreen, along with the activity, sliding panel and nav controller given at
 * construction.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.R
import ru.velrefen.app.widgets.ActiveSlidingUpPanel
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.modern.ui.screens.dashboard.DashboardScreen
import ru.velrefen.modern.ui.screens.dashboard.DashboardViewModel

class dashboardScreenRoute(
    private val activity: FragmentActivity,
    private val slidingLayout: ActiveSlidingUpPanel,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        val model = hiltViewModel<DashboardViewModel>()
        // The map lookup yields a string resource id, or null when the code held in
        // LocalRepository has no entry.
        val currencySymbol = CurrencyType.currencySymbolsMap[LocalRepository.currencyCode]
        // Unknown currency codes fall back to the rouble symbol
        val currency = stringResource(currencySymbol ?: R.string.locales_currency_ru)

        DashboardScreen(activity, slidingLayout, model, currency, navController)
    }
}
