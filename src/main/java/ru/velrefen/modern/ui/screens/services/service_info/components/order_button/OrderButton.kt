package ru.velrefen.modern.ui.screens.services.service_info.components.order_button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.components.loading.VelrefenInfiniteProgressIndicator
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The main button of a service screen; a spinner while it loads. */
@Composable
fun OrderButton(state: OrderButtonState, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        when (state) {
            OrderButtonState.Loading -> VelrefenInfiniteProgressIndicator(modifier = Modifier.fillMaxWidth().height(48.dp))
            is OrderButtonState.Loaded -> Button(
                onClick = onClick,
                enabled = state.isEnabled && !state.isError,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ColorVelrefen.buttonPrimaryBgActive,
                    contentColor = ColorVelrefen.basicOnBgOnAccent,
                ),
            ) {
                Text(text = state.buttonText, style = velrefenTypography.button)
            }
        }
    }
}
