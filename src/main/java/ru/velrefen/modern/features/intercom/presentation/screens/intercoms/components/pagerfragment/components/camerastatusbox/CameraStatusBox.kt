/*
 * Shows a camera's connection state as a small coloured dot followed by a label. The sealed state
 * is first turned into a colour and a string resource, and the Row then draws both.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerastatusbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The state of a camera's connection. */
sealed class CameraStatusBoxState {
    /** The stream is connected. */
    data object Loaded : CameraStatusBoxState()
}

/** A coloured dot and the words for the camera's [state]. */
@Composable
fun CameraStatusBox(state: CameraStatusBoxState) {
    // The when has no else branch, so every new subclass of CameraStatusBoxState must get its own
    // colour and text here before the code compiles.
    val (color, text) = when (state) {
        CameraStatusBoxState.Loaded -> Color(0xFF2EB85C) to R.string.camera_status_loaded
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The background with CircleShape turns the 8dp square into a round dot.
        Box(Modifier.size(8.dp).background(color, CircleShape))
        Text(stringResource(text), style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgSecondary)
    }
}
