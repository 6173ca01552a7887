package ru.velrefen.modern.ui.screens.payments.pay_screen.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState

/** The pay button: disabled while the sum loads, then its text followed by the currency. */
@Composable
fun PayScreenButton(
    modifier: Modifier = Modifier,
    buttonState: ButtonState,
    currencySymbol: String,
    onClickAction: () -> Unit,
) = when (buttonState) {
    is ButtonState.Loaded -> PrimaryButton("${buttonState.text} $currencySymbol", modifier, onClick = onClickAction)
    ButtonState.Loading -> PrimaryButton("Оплатить", modifier, enabled = false, onClick = onClickAction)
}
