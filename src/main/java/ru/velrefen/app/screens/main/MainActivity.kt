/*
 * Shows the bottom-navigation screen as Compose content and keeps the chosen section in Compose
 * state. The MainScreen tabs, incoming intents and openSystemServiceInfoScreen all write that
 * state. The dashboard is a Compose navigation host. The services and payments sections are
 * fragments put into a FragmentContainerView through the fragment manager, each tagged with its
 * section name. Other screens return here through getOpenNavigationScreenIntent, whose extra names
 * the section to show.
 */
package ru.velrefen.app.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import dagger.hilt.android.AndroidEntryPoint
import ru.velrefen.R
import ru.velrefen.app.widgets.ActiveSlidingUpPanel
import ru.velrefen.app.widgets.NavigationSections
import ru.velrefen.modern.ui.navigation.dashboard.DashboardNavHost
import ru.velrefen.modern.ui.screens.main.MainScreen
import ru.velrefen.modern.ui.screens.payments.PaymentsFragment
import ru.velrefen.modern.ui.screens.services.ServicesFragmentNew
import ru.velrefen.modern.ui.theme.VelrefenTheme

/** The launcher: the main screen with the bottom navigation over the app's sections. */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Held in mutableStateOf, so assigning it recomposes MainScreen and swaps the section host. It
     * starts on DASHBOARD unless the launching intent names another section.
     */
    private var selectedSection by mutableStateOf(NavigationSections.DASHBOARD)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContent so that the first composition already shows the section the
        // intent asked for.
        selectSectionFrom(intent)
        setContent {
            VelrefenTheme {
                MainScreen(
                    selectedSection = selectedSection,
                    onSectionSelected = { selectedSection = it },
                ) { section -> SectionHost(section) }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces what the intent property returns, so later reads of intent, including
        // the extras openSystemServiceInfoScreen writes, use this intent rather than the first
        // one.
        setIntent(intent)
        selectSectionFrom(intent)
    }

    private fun selectSectionFrom(intent: Intent?) {
        // The extra holds an enum constant's name. valueOf throws IllegalArgumentException for a
        // name that is not a NavigationSections constant. A missing extra leaves the section
        // unchanged.
        intent?.getStringExtra(EXTRA_SECTION)?.let { selectedSection = NavigationSections.valueOf(it) }
    }

    @Composable
    private fun SectionHost(section: NavigationSections) {
        when (section) {
            // remember keeps one ActiveSlidingUpPanel across recompositions for as long as the
            // dashboard stays shown.
            NavigationSections.DASHBOARD -> DashboardNavHost(this, remember { ActiveSlidingUpPanel(this) })
            NavigationSections.SERVICES -> FragmentHost(section) { ServicesFragmentNew() }
            NavigationSections.PAYMENTS -> FragmentHost(section) { PaymentsFragment() }
        }
    }

    /** Shows a section fragment; the section's fragment replaces the one shown before. */
    @Composable
    private fun FragmentHost(section: NavigationSections, createFragment: () -> Fragment) {
        // Both fragment sections use the same container id, so replace swaps out whichever
        // fragment was there. A fragment is created only when none carries the section's tag, so
        // recompositions don't rebuild it. On release, commitAllowingStateLoss lets the removal go
        // through even after the activity's state was saved, where commit would throw.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { FragmentContainerView(it).apply { id = R.id.main_fragment_container } },
            update = {
                if (supportFragmentManager.findFragmentByTag(section.name) == null) {
                    supportFragmentManager.beginTransaction()
                        .replace(it.id, createFragment(), section.name)
                        .commit()
                }
            },
            onRelease = {
                supportFragmentManager.findFragmentByTag(section.name)?.let { fragment ->
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
        )
    }

    fun openVerificationServiceInfoScreen(serviceId: String, source: String?) {
        // Verification services open exactly as system services do.
        openSystemServiceInfoScreen(serviceId, source)
    }

    /** Opens the services section on the info of the system service with the given name. */
    fun openSystemServiceInfoScreen(serviceId: String, source: String?) {
        // The extras go onto the activity's current intent, not a new one. Setting the section
        // comes last, so they are already in place when the services host is composed.
        intent.putExtra("systemServiceName", serviceId)
        intent.putExtra("source", source)
        intent.putExtra(EXTRA_NEED_OPEN_ROOT, false)
        selectedSection = NavigationSections.SERVICES
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and hands it the
     * intent through onNewIntent instead of creating a new instance. That is why onNewIntent reads
     * EXTRA_SECTION as well.
     */
    companion object {
        private const val EXTRA_SECTION = "MainActivity.EXTRA_SECTION"
        private const val EXTRA_NEED_OPEN_ROOT = "ServicesFragment.EXTRA_NEED_OPEN_ROOT"

        /** An intent that brings the main activity to the front on the given section. */
        @JvmStatic
        fun getOpenNavigationScreenIntent(section: NavigationSections, context: Context?): Intent =
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_SECTION, section.name)
    }
}
