/*
 * Shows the e-mail or SMS confirmation form over the shared confirmation ViewModel, plus a
 * phone-only variant that fixes the factor to PHONE. A code is requested as the screen enters
 * composition and can be requested again. The destination returned by the backend replaces the
 * waiting text.
 */
package ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit
import ru.velrefen.modern.ui.screens.profile.ProfileTextField

/**
 * Sends a code by e-mail or SMS on opening and turns [factor] on with the code entered; then goes
 * back to the settings.
 */
@Composable
fun ConfirmSecondFactorScreen(
    model: ConfirmSecondFactorViewModel,
    activity: FragmentActivity,
    factor: SecondFactorAuthType,
    onBack: () -> Unit,
    navController: NavHostController,
) {
    val state by model.collectAsState()
    var code by rememberSaveable { mutableStateOf("") }
    // Keyed on factor, so it runs on each entry into composition and again if the factor changes,
    // sending a new code each time.
    LaunchedEffect(factor) { model.sendCode(factor) }
    // Only PHONE gets the SMS title; any other factor gets the e-mail one.
    val title = if (factor == SecondFactorAuthType.PHONE) "Код по СМС" else "Код по эл. почте"
    ProfileScaffold(title, onBack, state.form, model::hideErrorDialog) {
        Text(state.destination?.let { "Мы отправили код на $it" } ?: "Отправляем код…")
        ProfileTextField(code, "Код", { code = it }, KeyboardType.NumberPassword)
        ProfileSubmit("Подтвердить", state.form) { model.confirm(factor, code) }
        // Sends another code, and the new answer overwrites destination.
        TextButton({ model.sendCode(factor) }) { Text("Отправить код ещё раз") }
    }
}

/**
 * A separate entry for the phone flow, with its own ViewModel type and the factor fixed to PHONE.
 */
@Composable
fun ConfirmPhoneSecondFactorScreen(
    model: ConfirmPhoneSecondFactorViewModel,
    activity: FragmentActivity,
    onBack: () -> Unit,
    navController: NavHostController,
) = ConfirmSecondFactorScreen(model, activity, SecondFactorAuthType.PHONE, onBack, navController)
