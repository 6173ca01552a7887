/*
 * Builds the new-request screen for one navigation back-stack entry. It reads a service id, a
 * product count, an optional system service name and three optional preselected values (date-time
 * slot, time slot and configuration item) from the entry's arguments. It passes these as initial
 * values to NewRequestScreen, together with a Hilt-provided view model and the nav controller. The
 * screen's back action and close action lead to different exits.
 */
package ru.velrefen.modern.ui.navigation.payments

import android.os.Build
import android.os.Parcelable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.TimeSlot
import ru.velrefen.modern.ui.navigation.NewRequest
import ru.velrefen.modern.ui.screens.requests.new_request.NewRequestScreen
import ru.velrefen.modern.ui.screens.requests.new_request.NewRequestViewModel

internal class NewRequestDestination(
    private val activity: FragmentActivity,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val viewModel: NewRequestViewModel = hiltViewModel()
        // Bundle.getLong returns 0 for a missing key, so -1 appears only when the entry carries no
        // arguments at all.
        val serviceId = entry.arguments?.getLong("serviceId") ?: -1L
        // The system service name is only passed for service id 6
        val systemServiceName = when (serviceId) {
            // For the system service id, a missing name becomes an empty string rather than null.
            // Every other id gets null.
            NewRequest.SYSTEM_SERVICE_ID -> entry.arguments?.getString("systemServiceName").orEmpty()
            else -> null
        }
        // Here the default is passed explicitly, so -1 covers both a missing key and a missing
        // arguments bundle.
        val initialServiceProductCount = entry.arguments?.getInt(
            "serviceProductCount",
            -1
        ) ?: -1
        // On API 33 and above the typed getParcelable is used, and below it the deprecated call
        // with a safe cast. The value is null when it is absent or has another type. The two reads
        // that follow use the same pattern.
        val selectedDatesTimeSlot = entry.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "selectedDatesTimeSlot",
                    DatesTimeSlot::class.java
                )
            } else {
                @Suppress("deprecation")
                args.getParcelable<Parcelable>("selectedDatesTimeSlot") as? DatesTimeSlot
            }
        }
        val selectedTimeSlot = entry.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "selectedTimeSlot",
                    TimeSlot::class.java
                )
            } else {
                @Suppress("deprecation")
                args.getParcelable<Parcelable>("selectedTimeSlot") as? TimeSlot
            }
        }
        val selectedConfigurationItem = entry.arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(
                    "selectedConfigurationItem",
                    ConfigurationItem::class.java
                )
            } else {
                @Suppress("deprecation")
                args.getParcelable<Parcelable>("selectedConfigurationItem") as? ConfigurationItem
            }
        }

        // onBack only pops this destination off the navigation stack. onClose finishes the hosting
        // activity, which closes every screen inside it.
        NewRequestScreen(
            activity = activity,
            viewModel = viewModel,
            initialServiceId = serviceId,
            initialDatesTimeSlot = selectedDatesTimeSlot,
            initialTimeSlot = selectedTimeSlot,
            initialConfigurationItem = selectedConfigurationItem,
            initialServiceProductCount = initialServiceProductCount,
            onBack = { navController.popBackStack() },
            onClose = { activity.finish() },
            systemServiceName = systemServiceName,
            navController = navController
        )
    }
}
