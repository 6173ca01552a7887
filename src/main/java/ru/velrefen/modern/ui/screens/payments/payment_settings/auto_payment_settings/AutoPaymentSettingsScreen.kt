/*
 * Draws the auto payment settings screen from its state and turns each tap and dialog dismissal
 * into an AutoPaymentSettingsScreenEvent, so every decision is left to whoever handles the events.
 * Inside the payments scaffold it shows an error text, a loading card, or the settings card with
 * the offer sentence and button. Above these it can show the disable confirmation and the info
 * dialog, each driven only by state fields.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings

import androidx.compose.foundation.clickable
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText
import ru.velrefen.modern.ui.theme.velrefenTypography

/** Switching an account's auto payment on (through the pay screen) and off (after confirming). */
@Composable
fun AutoPaymentSettingsScreen(
    state: AutoPaymentSettingsScreenState,
    currencyCode: String,
    onEvent: (AutoPaymentSettingsScreenEvent) -> Unit,
) = PaymentsScaffold(
    title = "Автоплатёж",
    errorDialogState = state.errorDialogState,
    onHideErrorDialog = { onEvent(AutoPaymentSettingsScreenEvent.OnHideErrorDialog) },
    onBack = { onEvent(AutoPaymentSettingsScreenEvent.OnBackPressed) },
) {
    // Invalid arguments take precedence over loading, so a screen with bad arguments shows only
    // the error text even while isLoading is still true.
    when {
        state.isInvalidArgs -> SecondaryText("Не удалось открыть настройки автоплатежа")
        state.isLoading -> CardLoading()
        else -> {
            PaymentsCard {
                TitleText(if (state.isOn) "Автоплатёж включён" else "Автоплатёж выключен")
                SecondaryText("Начисления оплачиваются автоматически картой, которой вы оплатите подключение")
                state.email?.let { SecondaryText("Чеки приходят на $it") }
            }
            // The whole offer sentence is one tap target. A tap anywhere on it sends
            // OnOfferClicked with no position, so the event cannot tell which part of the sentence
            // was tapped.
            Text(state.offerText, Modifier.clickable { onEvent(AutoPaymentSettingsScreenEvent.OnOfferClicked) }, style = velrefenTypography.body2)
            // The label comes from the state's reducers (continue or cancel, depending on whether
            // auto payment is on). The click itself carries no on or off flag, so the handler must
            // read the state to know what to do.
            PrimaryButton(state.buttonText.asString()) { onEvent(AutoPaymentSettingsScreenEvent.OnContinueButtonClick) }
        }
    }
    // Dismissing the dialog and pressing Cancel send the same cancel event, so tapping outside the
    // dialog never disables the auto payment.
    if (state.isDisableDialogShown) AlertDialog(
        onDismissRequest = { onEvent(AutoPaymentSettingsScreenEvent.OnAutoPaymentDialogCancelButtonClicked) },
        text = { Text("Отключить автоплатёж?") },
        confirmButton = { TextButton({ onEvent(AutoPaymentSettingsScreenEvent.OnAutoPaymentDialogOkButtonClicked) }) { Text("Отключить") } },
        dismissButton = { TextButton({ onEvent(AutoPaymentSettingsScreenEvent.OnAutoPaymentDialogCancelButtonClicked) }) { Text("Отмена") } },
    )
    // The dialog stays while infoDialogText is non-null. Both OK and dismissal send
    // OnInfoDialogOkClicked, and the dialog goes away only once a handler clears the text.
    state.infoDialogText?.let { text ->
        AlertDialog(
            onDismissRequest = { onEvent(AutoPaymentSettingsScreenEvent.OnInfoDialogOkClicked) },
            text = { Text(text.asString()) },
            confirmButton = { TextButton({ onEvent(AutoPaymentSettingsScreenEvent.OnInfoDialogOkClicked) }) { Text("Понятно") } },
        )
    }
}
