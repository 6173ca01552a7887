package ru.velrefen.app.screens._base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.helpers.ProfileHelper

/** Base of the main activity's section fragments: the layout comes from getLayoutView. */
abstract class AppFragment : Fragment() {

    open val viewModel: ViewModel? = null

    val mainActivity: MainActivity? get() = activity as? MainActivity

    abstract fun getLayoutView(inflater: LayoutInflater, container: ViewGroup?): View

    open fun onCreateViewCustom(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        view: View?
    ) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = getLayoutView(inflater, container)
        onCreateViewCustom(inflater, container, savedInstanceState, view)
        return view
    }

    /** Whether the back stack is cleared before this fragment is opened. */
    open fun clearStackBeforeOpen(): Boolean = true

    fun signOut() {
        ProfileHelper.logout(requireContext())
    }

    /**
     * Stand-in: the PIN-code sign-in is not among this app's sources, so the prompt asks nothing
     * and the session goes on.
     */
    fun requestPinCode() {
    }
}
