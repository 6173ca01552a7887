/*
 * IntercomWebRtcCameraFragment and what the committed lambdas of
 * ComposableSingletonsIntercomWebRtcCameraFragment.kt call through the Java classes beside them.
 * Not named IntercomWebRtcCameraFragment.kt, so Compose's own singletons class for it does not clash.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerastatusbox.CameraStatusBox
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerastatusbox.CameraStatusBoxState
import ru.velrefen.modern.ui.components.cards.BaseCard

/**
 * An intercom's camera that streams over WebRTC. Stand-in: no WebRTC library is among the app's
 * dependencies and the camera is a device, so the video surface stays a black box.
 */
@Composable
fun IntercomWebRtcCameraFragment(
    modifier: Modifier = Modifier,
    @Suppress("UNUSED_PARAMETER") webRtcUrl: String,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = `lambda-1`.asColumnContent(),
    )
}

/** The committed lambda as column content; a cast to the function type itself would check the arity Kotlin sees and fail. */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asColumnContent(): T = this as T

/** `lambda-1`: the connection status above the video card. */
@Composable
fun IntercomWebRtcCameraColumn() {
    CameraStatusBox(state = CameraStatusBoxState.Loaded)
    BaseCard(modifier = Modifier.fillMaxSize(), content = `lambda-2` as @Composable () -> Unit)
}

/** `lambda-2`: the video surface. */
@Composable
fun IntercomWebRtcVideoSurface() {
    Box(Modifier.fillMaxSize().background(Color.Black))
}

/** `lambda-3`: the fragment at a gate. */
@Composable
fun IntercomWebRtcCameraFragmentPreviewContent() {
    IntercomWebRtcCameraFragment(modifier = Modifier.height(260.dp), webRtcUrl = "https://")
}

@Preview
@Composable
private fun IntercomWebRtcCameraFragmentPreview() {
    (`lambda-3` as @Composable () -> Unit)()
}
