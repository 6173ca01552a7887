/*
 * The profile's routes in the dashboard's navigation graph, and the actions and side-effect
 * handlers their destinations build.
 */
package ru.velrefen.modern.ui.navigation.dashboard

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.velrefen.R
import ru.velrefen.domain.models.profile.RealEstate
import ru.velrefen.domain.models.user.User
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.ui.navigation.ProfileRoutes
import ru.velrefen.modern.ui.navigation.navigate
import ru.velrefen.modern.ui.screens.profile.personal_data.user_full_name_screen.UserFullNameScreenViewModel
import ru.velrefen.modern.ui.screens.profile.property.PropertyScreenViewModel
import ru.velrefen.modern.ui.screens.profile.settings.AppSettingsScreen
import ru.velrefen.modern.ui.screens.profile.settings.AppSettingsViewModel

/**
 * Registers the profile's screens. [startDestination] and [onBackFromProfileScreenPressed] serve
 * the back of the profile and personal-data screens when one of them is the graph's start.
 */
fun NavGraphBuilder.profileRoutes(
    activity: FragmentActivity,
    navController: NavHostController,
    startDestination: String,
    onBackFromProfileScreenPressed: () -> Unit,
) {
    // The profile and personal-data screens get startDestination and the outer back callback,
    // since either of them may be the graph's start. The other screens only pop.
    composable(ProfileRoutes.PROFILE) {
        ProfileDestination(activity, navController, startDestination, onBackFromProfileScreenPressed)(this, it)
    }
    composable(ProfileRoutes.PERSONAL_DATA) {
        PersonalDataDestination(activity, navController, startDestination, onBackFromProfileScreenPressed)(this, it)
    }
    composable(ProfileRoutes.USER_FULL_NAME) { UserFullNameDestination(activity, navController)(this, it) }
    composable(ProfileRoutes.EMAIL) { EmailDestination(activity, navController)(this, it) }
    // The phone screen takes a prebuilt content lambda instead of a destination invoked with this
    // scope and entry.
    composable(ProfileRoutes.PHONE_NUMBER, content = DashboardPhoneNumberRoute(activity, navController))
    composable(ProfileRoutes.PROPERTY) { PropertyDestination(activity, navController)(this, it) }
    composable(ProfileRoutes.SECOND_FACTOR_AUTH_SETTINGS) {
        with(secondFactorAuthSettingsRoute(navController, activity)) { invoke(it) }
    }
    composable(ProfileRoutes.ENABLE_TOTP_FACTOR) { EnableTotpFactorDestination(activity, navController)(this, it) }
    composable(ProfileRoutes.CONFIRM_SECOND_FACTOR) { with(confirmSecondFactorRoute(activity, navController)) { invoke(it) } }
    composable(ProfileRoutes.CONFIRM_PHONE_SECOND_FACTOR) {
        with(confirmPhoneSecondFactorRoute(activity, navController)) { invoke(it) }
    }
    // Built inline. Any side effect of the settings view model, whatever its kind, logs the
    // resident out, and back pops one entry.
    composable(ProfileRoutes.APP_SETTINGS) {
        val model = hiltViewModel<AppSettingsViewModel>()
        model.collectSideEffect { ProfileHelper.logout(activity) }
        AppSettingsScreen(model) { navController.popBackStack() }
    }
}

/**
 * A message shown as a toast: [msg], or the text of [msgRes] when it is null.
 */
sealed interface ToastSideEffect {
    /**
     * When msg is non-null it wins over msgRes. msgRes defaults to the general profile error, so
     * an effect that sets neither shows that text.
     */
    val msg: String?
    val msgRes: Int
}

data class ShowLongToastSideEffect(
    override val msg: String? = null,
    @StringRes override val msgRes: Int = R.string.profile_error,
) : ToastSideEffect

data class ShowShortToastSideEffect(
    override val msg: String? = null,
    @StringRes override val msgRes: Int = R.string.profile_error,
) : ToastSideEffect

/**
 * Only ShowLongToastSideEffect gets LENGTH_LONG. Every other ToastSideEffect, the short one
 * included, is shown short, with the activity as the toast's context.
 */
fun profileToastEffect(activity: FragmentActivity): suspend (ToastSideEffect) -> Unit = {
    val length = if (it is ShowLongToastSideEffect) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    Toast.makeText(activity, it.msg ?: activity.getString(it.msgRes), length).show()
}

/**
 * All six functions return the same handler from profileToastEffect, so a change there reaches
 * every one of these screens.
 */
fun UserFullNameSideEffect(activity: FragmentActivity) = profileToastEffect(activity)
fun EmailSideEffect(activity: FragmentActivity) = profileToastEffect(activity)
fun EnableTotpFactorSideEffect(activity: FragmentActivity) = profileToastEffect(activity)
fun secondFactorAuthSettingsSideEffect(activity: FragmentActivity) = profileToastEffect(activity)
fun confirmSecondFactorSideEffect(activity: FragmentActivity) = profileToastEffect(activity)
fun confirmPhoneSecondFactorSideEffect(activity: FragmentActivity) = profileToastEffect(activity)

/**
 * Back from a screen that may be the graph's start: there the outer callback runs instead.
 */
fun ProfileBackAction(
    navController: NavHostController,
    onBackFromProfileScreenPressed: () -> Unit,
    startDestination: String,
): () -> Unit = {
    if (navController.currentDestination?.route == startDestination || !navController.popBackStack()) {
        // Runs when the current route is the start, or when popBackStack returned false because
        // nothing was left to pop. The || short-circuits, so at the start no pop is tried. For
        // example, with start "dashboard": on "profile" with "dashboard" below it, back pops; on
        // "profile" alone, the callback runs.
        onBackFromProfileScreenPressed()
    }
}

/**
 * Behaves exactly like ProfileBackAction, with the arguments in the same order.
 */
fun PersonalDataBackAction(
    navController: NavHostController,
    onBackFromProfileScreenPressed: () -> Unit,
    startDestination: String,
) = ProfileBackAction(navController, onBackFromProfileScreenPressed, startDestination)

/**
 * Pops one entry and ignores the returned Boolean, so at the bottom of the stack back does
 * nothing.
 */
private fun popBack(navController: NavHostController): () -> Unit = { navController.popBackStack() }

/**
 * Saving personal data only goes back one screen, like the back actions below.
 */
fun PersonalDataSaveAction(navController: NavHostController) = popBack(navController)
fun UserFullNameBackAction(navController: NavHostController) = popBack(navController)
fun EmailBackAction(navController: NavHostController) = popBack(navController)
fun PhoneNumberBackAction(navController: NavHostController) = popBack(navController)
fun EnableTotpFactorBackAction(navController: NavHostController) = popBack(navController)
fun secondFactorAuthSettingsOnBack(navController: NavHostController) = popBack(navController)
fun secondFactorAuthSettingsOnClose(navController: NavHostController) = popBack(navController)
fun confirmSecondFactorOnBack(navController: NavHostController) = popBack(navController)
fun confirmPhoneSecondFactorOnBack(navController: NavHostController) = popBack(navController)

/**
 * Sends the three name parts under userName, userSurname and userMiddleName. The full-name screen
 * reads its values from the entry's arguments, so those keys must match there.
 */
fun PersonalDataFirstAction(navController: NavHostController): (User) -> Unit = {
    navController.navigate(
        ProfileRoutes.USER_FULL_NAME,
        bundleOf("userName" to it.name, "userSurname" to it.surname, "userMiddleName" to it.middleName),
    )
}

/**
 * The email screen gets the current address under the key email.
 */
fun PersonalDataSecondAction(navController: NavHostController): (User) -> Unit = {
    navController.navigate(ProfileRoutes.EMAIL, bundleOf("email" to it.email))
}

/**
 * Opens the confirmation that turns the factor on: TOTP with its new secret, the phone on its own
 * screen, e-mail on the general one.
 */
fun secondFactorAuthSettingsOnOpen(navController: NavHostController): (SecondFactorAuthType, String?) -> Unit =
    { factor, secret ->
        when (factor) {
            // TOTP passes the secret under totpSecretKey. A null secret is stored in the bundle as
            // null.
            SecondFactorAuthType.TOTP -> navController.navigate(ProfileRoutes.ENABLE_TOTP_FACTOR, bundleOf("totpSecretKey" to secret))
            // The phone confirmation is opened with no arguments.
            SecondFactorAuthType.PHONE -> navController.navigate(ProfileRoutes.CONFIRM_PHONE_SECOND_FACTOR)
            // E-mail opens the general confirmation, with the factor itself in the bundle under
            // the key factor.
            SecondFactorAuthType.EMAIL -> navController.navigate(ProfileRoutes.CONFIRM_SECOND_FACTOR, bundleOf("factor" to factor))
        }
    }

/**
 * Passes the three names and the dialog dismissal through to the view model unchanged.
 */
class UserFullNameNameAction(private val model: UserFullNameScreenViewModel) {
    fun save(firstName: String, lastName: String, middleName: String) {
        model.save(firstName, lastName, middleName)
    }

    fun hideErrorDialog() = model.hideErrorDialog()
}

/**
 * Back (closes the new-property form first) and the property screen's other actions.
 */
class PropertyAction(private val viewModel: PropertyScreenViewModel) : () -> Unit {
    /**
     * Invoked as the screen's back action, and the view model's onBack chooses the outcome.
     */
    override fun invoke() = viewModel.onBack()
    fun openNewProperty() = viewModel.openNewProperty()
    /**
     * Hands the new real estate to the view model, which does the adding.
     */
    fun add(realEstate: RealEstate) = viewModel.add(realEstate)
}
