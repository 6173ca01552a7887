/*
 * Renders the payment settings screen as a full-size Scaffold: a regular top bar whose back action
 * sends OnBackPressed, and a body that draws PaymentSettingsFragment from the fragment part of the
 * screen state. The screen holds no state of its own. The one onEvent callback is used by the top
 * bar and is also passed unchanged to the fragment, so every user action reaches the caller the
 * same way.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ru.velrefen.R
import ru.velrefen.domain.models.ConfigurationParams
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.screens.payments.payment_settings.components.PaymentSettingsFragment
import ru.velrefen.modern.ui.screens.payments.payment_settings.components.PaymentSettingsFragmentState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme

/**
 * Stateless entry point: the caller owns the state and handles every event, usually through the
 * view model's onEvent.
 */
@Composable
fun PaymentSettingsScreen(
    state: PaymentSettingsScreenState,
    onEvent: (PaymentSettingsScreenEvent) -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = ColorVelrefen.BasicBgPrimary,
        topBar = {
            AppTopBar(
                title = stringResource(R.string.summary_settings_title),
                type = AppTopBarType.REGULAR_BAR,
                onBackNew = { onEvent(PaymentSettingsScreenEvent.OnBackPressed) },
                leftIconResId = R.drawable.ic_back
            )
        },
        content = {
            PaymentSettingsFragment(
                state = state.paymentSettingsFragmentState,
                onEvent = onEvent
            )
        }
    )
}

/**
 * Preview with a default-constructed screen state and a no-op event handler.
 */
@Preview(showBackground = true)
@Composable
private fun PaymentSettingsScreenLoadingPreview() {
    VelrefenTheme {
        PaymentSettingsScreen(
            state = PaymentSettingsScreenState(),
            onEvent = {},
        )
    }
}

/**
 * Preview with the fragment state set to Loaded, using the RADIO service type.
 */
@Preview(showBackground = true)
@Composable
private fun PaymentSettingsScreenLoadedPreview() {
    VelrefenTheme {
        PaymentSettingsScreen(
            state = PaymentSettingsScreenState(
                paymentSettingsFragmentState = PaymentSettingsFragmentState.Loaded(
                    ConfigurationParams.Service.RADIO
                )
            ),
            onEvent = {},
        )
    }
}
