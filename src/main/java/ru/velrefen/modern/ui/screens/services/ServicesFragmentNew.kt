/*
 * Hosts the services screen as Compose content inside a fragment and picks which services
 * navigation graph to open from extras on the hosting activity's intent. getLayoutView inflates
 * the binding, and onCreateViewCustom then shows a progress bar and sets the Compose content. That
 * content reads the extras, removes most of them from the intent and calls NavHost with one graph
 * and its parameters. Every NavHost call hides the progress bar through onFirstComposableDrawn.
 * onDestroyView clears the binding, so binding may only be read between getLayoutView and
 * onDestroyView.
 */
package ru.velrefen.modern.ui.screens.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.databinding.FragmentServicesNewBinding
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.ui.navigation.Category
import ru.velrefen.modern.ui.navigation.NewKppCreateRequest
import ru.velrefen.modern.ui.navigation.NewRequest
import ru.velrefen.modern.ui.navigation.ServiceInfo
import ru.velrefen.modern.ui.navigation.services.NavHost
import ru.velrefen.modern.ui.theme.VelrefenTheme

/**
 * Hilt generates Hilt_ServicesFragmentNew as a subclass of AppFragment, and this class extends
 * that generated base so that injection is wired in.
 */
@AndroidEntryPoint(AppFragment::class)
class ServicesFragmentNew : Hilt_ServicesFragmentNew() {

    /**
     * Set in getLayoutView and reset to null in onDestroyView.
     */
    private var _binding: FragmentServicesNewBinding? = null
    /**
     * Valid only between getLayoutView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * viewModels() creates the ServicesViewModel lazily on first access and scopes it to this
     * fragment; it overrides the view model property declared by the base class.
     */
    override val viewModel: ServicesViewModel by viewModels()

    override fun getLayoutView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflates with attachToParent false and keeps the binding, which onCreateViewCustom reads
        // afterwards.
        _binding = FragmentServicesNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateViewCustom(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        view: View?
    ) {
        // Stays visible until the chosen NavHost reports its first drawn composable.
        binding.progressBar.visibility = View.VISIBLE

        binding.composeView.setContent {
            VelrefenTheme {
                // rememberNavController returns the same controller across recompositions of this
                // content.
                val navController = rememberNavController()

                /** Параметры для раскрытия конкретной услуги */
                val focusedAddressId = mainActivity!!
                    .intent
                    .getLongExtra("MainActivity.EXTRA_FOCUSED_ADDRESS_ID", -1)

                // -1 means no focused service. It is passed as focusedServiceId to the root and Category
                // graphs.
                val focusedServiceId = mainActivity!!
                    .intent
                    .getLongExtra("MainActivity.EXTRA_FOCUSED_SERVICE_ID", -1)

                // Defaults to -1 when the extra is absent, and a negative id makes
                // systemServiceName the way the service is identified.
                var serviceId = mainActivity!!.intent.getLongExtra("serviceId", -1)
                // Example: serviceId 42 gives systemServiceName null even if that extra is set,
                // while serviceId -1 reads the name from the intent, which may itself be null.
                val systemServiceName = if (serviceId < 0) {
                    mainActivity!!.intent.getStringExtra("systemServiceName")
                } else {
                    null
                }
                val source = mainActivity!!.intent.getStringExtra("source")
                val cachedConfigurationItem: ConfigurationItem? = mainActivity!!.intent.getParcelableExtra("cachedConfigurationItem")

                val needOpenedService: Service? = mainActivity!!.intent.getParcelableExtra("ServiceInfoActivity.SERVICE")
                val needCreateRequest = mainActivity!!.intent.getBooleanExtra("ServiceInfoActivity.NEED_CREATE_NEW_REQUEST", false)
                val isExtraNeedOpenCategory = mainActivity!!.intent.getBooleanExtra(EXTRA_NEED_OPEN_CATEGORY, false)
                // Defaults to true, so unless a caller explicitly puts false under
                // EXTRA_NEED_OPEN_ROOT, the root graph opens whatever the other extras say.
                val isExtraNeedOpenRoot = mainActivity!!.intent.getBooleanExtra(EXTRA_NEED_OPEN_ROOT, true)

                // The consumed extras are removed, so a later read of the same intent gets the
                // defaults again and isExtraNeedOpenRoot falls back to true; serviceId and
                // cachedConfigurationItem are not removed and stay on the intent.
                mainActivity?.intent?.removeExtra("MainActivity.EXTRA_FOCUSED_SERVICE_ID")
                mainActivity?.intent?.removeExtra("MainActivity.EXTRA_FOCUSED_ADDRESS_ID")
                mainActivity?.intent?.removeExtra("systemServiceName")
                mainActivity?.intent?.removeExtra("source")
                mainActivity?.intent?.removeExtra("ServiceInfoActivity.SERVICE")
                mainActivity?.intent?.removeExtra("ServiceInfoActivity.NEED_CREATE_NEW_REQUEST")
                mainActivity?.intent?.removeExtra(EXTRA_NEED_OPEN_CATEGORY)
                mainActivity?.intent?.removeExtra(EXTRA_NEED_OPEN_ROOT)

                // The checks run in a fixed order, and root wins over category. Example: root
                // false and category true opens the Category graph, while both false moves on to
                // the branches that depend on the Service parcel.
                if (isExtraNeedOpenRoot) {
                    // The root graph uses the NavHost default graph and receives the address and
                    // focused-service ids only.
                    NavHost(
                        activity = requireActivity(),
                        navController = navController,
                        addressId = focusedAddressId,
                        focusedServiceId = focusedServiceId,
                        onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                    )
                } else if (isExtraNeedOpenCategory) {
                    NavHost(
                        activity = requireActivity(),
                        navController = navController,
                        navGraph = Category,
                        focusedServiceId = focusedServiceId,
                        serviceId = serviceId,
                        cachedConfigurationItem = cachedConfigurationItem,
                        onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                    )
                } else {
                    // With no Service parcel, the NEED_CREATE_NEW_REQUEST flag chooses between
                    // NewRequest and ServiceInfo.
                    if (needOpenedService == null) {
                        if (needCreateRequest) {
                            NavHost(
                                activity = requireActivity(),
                                navController = navController,
                                navGraph = NewRequest,
                                serviceId = serviceId,
                                cachedConfigurationItem = cachedConfigurationItem,
                                onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                            )
                        } else {
                            // Unlike NewRequest, ServiceInfo also receives systemServiceName and
                            // source.
                            NavHost(
                                activity = requireActivity(),
                                navController = navController,
                                navGraph = ServiceInfo,
                                serviceId = serviceId,
                                systemServiceName = systemServiceName,
                                source = source,
                                cachedConfigurationItem = cachedConfigurationItem,
                                onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                            )
                        }
                    } else {
                        // isKpp is checked before hasImportantDescription, and a service matching
                        // neither goes straight to NewRequest. In every branch, serviceId comes
                        // from the "serviceId" extra and not from the parcelled Service.
                        if (needOpenedService.isKpp()) {
                            NavHost(
                                activity = requireActivity(),
                                navController = navController,
                                navGraph = NewKppCreateRequest,
                                serviceId = serviceId,
                                systemServiceName = systemServiceName,
                                source = source,
                                cachedConfigurationItem = cachedConfigurationItem,
                                onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                            )
                        } else if (needOpenedService.hasImportantDescription()) {
                            NavHost(
                                activity = requireActivity(),
                                navController = navController,
                                navGraph = ServiceInfo,
                                serviceId = serviceId,
                                systemServiceName = systemServiceName,
                                source = source,
                                cachedConfigurationItem = cachedConfigurationItem,
                                onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                            )
                        } else {
                            NavHost(
                                activity = requireActivity(),
                                navController = navController,
                                navGraph = NewRequest,
                                serviceId = serviceId,
                                cachedConfigurationItem = cachedConfigurationItem,
                                onFirstComposableDrawn = { binding.progressBar.visibility = View.GONE }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The base class teardown runs first, and the binding is cleared afterwards.
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep the inflated layout after its
        // view is destroyed.
        _binding = null
    }

    /**
     * Overrides the base class hook with false.
     */
    override fun clearStackBeforeOpen(): Boolean = false

    companion object {
        /**
         * Callers put these keys on the activity intent, and onCreateViewCustom reads them and
         * then removes them.
         */
        const val EXTRA_NEED_OPEN_CATEGORY = "ServicesFragment.EXTRA_NEED_OPEN_CATEGORY"
        const val EXTRA_NEED_OPEN_ROOT = "ServicesFragment.EXTRA_NEED_OPEN_ROOT"
    }
}
