package ru.velrefen.modern.ui.screens.services.service_info

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.navigation.ServiceInfo
import ru.velrefen.modern.ui.navigation.services.NavHost
import ru.velrefen.modern.ui.theme.VelrefenTheme

/**
 * The service info screen on its own, for ScreensHelper.getServiceInfoIntent: the services graph
 * started at the service's info. Back from it closes the activity.
 */
@AndroidEntryPoint(FragmentActivity::class)
class ServiceInfoActivityNew : Hilt_ServiceInfoActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceId = intent.getLongExtra("serviceId", -1)
        val source = intent.getStringExtra("source")
        @Suppress("DEPRECATION")
        val configurationItem: ConfigurationItem? = intent.getParcelableExtra("cachedConfigurationItem")
        setContent {
            VelrefenTheme {
                NavHost(
                    activity = this,
                    navController = rememberNavController(),
                    navGraph = ServiceInfo,
                    serviceId = serviceId,
                    source = source,
                    cachedConfigurationItem = configurationItem,
                )
            }
        }
    }
}
