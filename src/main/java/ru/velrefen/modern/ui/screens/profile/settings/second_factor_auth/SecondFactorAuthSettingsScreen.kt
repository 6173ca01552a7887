/*
 * Lists the user's second factors, each as a row with a switch, and forwards each toggle to
 * SecondFactorAuthSettingsViewModel.switch. The list is loaded on entry. Turning a factor on
 * leaves this screen through onOpen, and turning one off updates the list in place.
 */
package ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * Display names per factor type. getValue throws for a type with no entry here, so each type the
 * backend returns needs one.
 */
private val factorNames = mapOf(
    SecondFactorAuthType.EMAIL to "Код по эл. почте",
    SecondFactorAuthType.PHONE to "Код по СМС",
    SecondFactorAuthType.TOTP to "Приложение-аутентификатор",
)

/**
 * The second factors with their switches. When the factors could not be loaded, closing the
 * error dialog closes the screen ([onClose]).
 */
@Composable
fun SecondFactorAuthSettingsScreen(
    model: SecondFactorAuthSettingsViewModel,
    onBack: () -> Unit,
    onOpen: (SecondFactorAuthType, String?) -> Unit,
    onClose: () -> Unit,
    navController: NavHostController,
) {
    val state by model.collectAsState()
    LaunchedEffect(Unit) { model.load() }
    ProfileScaffold("Двухфакторная аутентификация", onBack, state.form, {
        model.hideErrorDialog()
        // state is read when the dialog closes. A null list means the factors never arrived and
        // there is nothing to show, so the screen closes.
        if (state.factors == null) onClose()
    }) {
        Text("При входе, кроме пароля, будет запрошен код", color = ColorVelrefen.basicOnBgSecondary)
        state.factors.orEmpty().forEach { factor ->
            val type = factor.type ?: return@forEach
            // The row and the switch share this lambda, which asks for the opposite of the current
            // state.
            val switch = { model.switch(type, !factor.isEnabled, onOpen) }
            // Switches are disabled while the form is busy, so a toggle cannot be sent twice while
            // a request is running.
            ButtonImageText(
                modifier = Modifier.fillMaxWidth().height(56.dp),
                text = factorNames.getValue(type),
                trailingContent = { Switch(factor.isEnabled, { switch() }, enabled = !state.form.isBusy) },
                onClick = switch,
            )
        }
    }
}
