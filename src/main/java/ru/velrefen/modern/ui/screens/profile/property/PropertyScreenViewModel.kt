/*
 * Keeps the real-estate list, the adding flag and one FormState shared by the list and the add
 * form. propertyEffect must be called with the nav controller before back can leave the screen,
 * and it also starts the load. Adding sends the new property, appends what the backend returns and
 * closes the form. Failures other than a refusal appear as a long toast instead of the base
 * class's dialog.
 */
package ru.velrefen.modern.ui.screens.profile.property

import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.profile.RealEstate
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.navigation.dashboard.ShowLongToastSideEffect
import ru.velrefen.modern.ui.navigation.dashboard.ShowShortToastSideEffect
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileBaseViewModel

/**
 * The resident's real estate; [isAdding] shows the new-property form instead of the list.
 */
data class PropertyScreenState(
    val items: List<RealEstate>? = null,
    val isAdding: Boolean = false,
    val form: FormState = FormState(),
)

@HiltViewModel
class PropertyScreenViewModel @Inject constructor(
    private val repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ProfileBaseViewModel<PropertyScreenState>(loginModel, PropertyScreenState(), { copy(form = it(form)) }) {

    /**
     * Keeps the screen's nav controller for going back, and loads the list.
     */
    fun propertyEffect(navController: NavHostController) {
        setNavController(navController)
        // A 400 or 409 refusal goes into the form's error. Other failures reach showErrorDialog
        // below.
        submit({ repository.getRealEstate() }) { reduce { state.copy(items = it) } }
    }

    fun openNewProperty() {
        intent { reduce { state.copy(isAdding = true) } }
    }

    /**
     * Closes the new-property form, or leaves the screen.
     */
    fun onBack() {
        // Reads the current state directly, outside an intent, to choose between closing the form
        // and leaving the screen.
        if (container.stateFlow.value.isAdding) {
            // The form is reset too, so a refusal or busy flag left from the add form does not
            // carry over to the list.
            intent { reduce { state.copy(isAdding = false, form = FormState()) } }
        } else {
            navController?.popBackStack()
        }
    }

    fun add(realEstate: RealEstate) {
        submit({ repository.addRealEstate(realEstate) }) { added ->
            reduce { state.copy(items = state.items.orEmpty() + added, isAdding = false) }
            postSideEffect(ShowShortToastSideEffect(msgRes = R.string.property_added))
        }
    }

    /**
     * This screen shows failures as a long toast.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        // The message may be null when no error model was given.
        intent { postSideEffect(ShowLongToastSideEffect(errorModel?.errorMessage)) }
    }
}
