/*
 * Hosts the payments Compose navigation inside a view-based fragment. getLayoutView inflates the
 * binding, onCreateViewCustom reads it to set the Compose content, and onDestroyView clears it, so
 * the binding exists only while the view does. Activity results with request code 1219 go to the
 * bulkPaymentWidgetResult callback. setInfo stores a navigation bundle in the fragment arguments.
 */
package ru.velrefen.modern.ui.screens.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import ru.velrefen.app.screens._base.AppFragment
import ru.velrefen.databinding.FragmentPaymentsBinding
import ru.velrefen.modern.ui.navigation.payments.NavHostPayments
import ru.velrefen.modern.ui.navigation.payments.bulkPaymentWidgetResult
import ru.velrefen.modern.ui.theme.VelrefenTheme

@AndroidEntryPoint
class PaymentsFragment : AppFragment() {
    private var _binding: FragmentPaymentsBinding? = null
    /**
     * Valid only between getLayoutView and onDestroyView; a read outside that throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Reuses the current arguments or creates a new Bundle, puts navigationBundle under the fixed
     * key, and assigns the bundle back as arguments. A null navigationBundle stores null under
     * that key.
     */
    fun setInfo(navigationBundle: Bundle?) {
        (arguments ?: Bundle()).apply {
            putBundle("BillsTabFragment.NAVIGATION_BUNDLE_ARG", navigationBundle)
            arguments = this
        }
    }

    override fun getLayoutView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false because the caller attaches the returned root view.
        _binding = FragmentPaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateViewCustom(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        view: View?
    ) {
        binding.paymentsComposeView.setContent {
            VelrefenTheme {
                // The controller is remembered, so it lasts across recompositions of this content;
                // a new view starts a new composition with a new controller.
                val navController = rememberNavController()
                NavHostPayments(
                    this,
                    requireActivity(),
                    navController
                )
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1219 is forwarded, and only when a callback is set; otherwise the
        // result is dropped after super has handled it.
        if (requestCode == 1219) bulkPaymentWidgetResult?.invoke(ActivityResult(resultCode, data))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment holds no view references once its view is gone.
        _binding = null
    }

    override fun clearStackBeforeOpen(): Boolean = false
}
