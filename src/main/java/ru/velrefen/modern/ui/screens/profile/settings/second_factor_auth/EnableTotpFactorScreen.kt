/*
 * Shows the authenticator-app setup: the secret key passed in by the caller, a button that copies
 * it, and a field for the code the app generates. The code is sent through the shared confirmation
 * ViewModel. Unlike the e-mail and SMS screen, nothing is requested on entry, so confirm with TOTP
 * is the only backend call made here.
 */
package ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.R
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit
import ru.velrefen.modern.ui.screens.profile.ProfileTextField
import ru.velrefen.modern.ui.screens.profile.settings.second_factor_auth.confirm.ConfirmSecondFactorViewModel
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Turns the authenticator app on: the backend checks the code against the secret it handed out.
 */
@HiltViewModel
class EnableTotpFactorViewModel @Inject constructor(
    repository: ProfileRepository,
    loginModel: LoginModelOperations,
) : ConfirmSecondFactorViewModel(repository, loginModel)

@Composable
fun EnableTotpFactorScreen(
    model: EnableTotpFactorViewModel,
    activity: FragmentActivity,
    totpSecretKey: String?,
    onBackPressed: () -> Unit,
    navController: NavHostController,
) {
    val state by model.collectAsState()
    /**
     * Saved across rotation, so a half-typed code is kept.
     */
    var code by rememberSaveable { mutableStateOf("") }
    /**
     * Splits the key into groups of four for reading: "ABCDEFGHIJ" shows as "ABCD EFGH IJ", and a
     * null key shows as empty text.
     */
    val key = totpSecretKey.orEmpty().chunked(4).joinToString(" ")
    ProfileScaffold("Приложение-аутентификатор", onBackPressed, state.form, model::hideErrorDialog) {
        Text("Добавьте этот ключ в приложение-аутентификатор и введите код, который оно покажет")
        SelectionContainer { Text(key, style = velrefenTypography.h6) }
        TextButton({
            // Copies the key as received, without the spaces added for display.
            activity.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("TOTP", totpSecretKey))
            Toast.makeText(activity, R.string.totp_key_copied, Toast.LENGTH_SHORT).show()
        }) { Text("Скопировать ключ") }
        ProfileTextField(code, "Код из приложения", { code = it }, KeyboardType.NumberPassword)
        // The shared form state goes to the button, and confirm trims the code before sending it.
        ProfileSubmit("Подтвердить", state.form) { model.confirm(SecondFactorAuthType.TOTP, code) }
    }
}
