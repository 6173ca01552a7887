/*
 * IntercomPagerFragment and the composables that the committed lambdas of
 * ComposableSingletonsIntercomPagerFragment.kt call (through the Java classes beside them):
 * `lambda-1` is the calls history row, `lambda-2` the preview. This file has another name than
 * IntercomPagerFragment.kt, so the Compose compiler's own singletons class for it does not clash.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.data.model.Intercom
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment.IntercomRtspCameraFragment
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment.IntercomWebRtcCameraFragment
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** One intercom's page: its address, its camera view and the way to its calls history. */
@Composable
fun IntercomPagerFragment(intercom: Intercom, onCallsHistoryClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(intercom.address.orEmpty(), style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgSecondary)
        if (intercom.isWebRtc()) {
            IntercomWebRtcCameraFragment(modifier = Modifier.height(260.dp), webRtcUrl = intercom.streamUrl)
        } else {
            IntercomRtspCameraFragment(modifier = Modifier.height(260.dp), rtspUrl = intercom.streamUrl)
        }
        BaseCard(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onCallsHistoryClick),
            content = `lambda-1` as @Composable () -> Unit,
        )
    }
}

/** `lambda-1`: the calls history row. */
@Composable
fun IntercomCallsHistoryRow() {
    Row(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.intercom_calls_history), modifier = Modifier.weight(1f), style = velrefenTypography.body1)
        Text("›", style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgSecondary)
    }
}

/** `lambda-2`: a page of an intercom at an entrance. */
@Composable
fun IntercomPagerFragmentPreviewContent() {
    IntercomPagerFragment(Intercom(name = "Подъезд 2", address = "ул. Лесная, 12к2, кв. 45", streamUrl = "rtsp://"), {})
}

@Preview
@Composable
private fun IntercomPagerFragmentPreview() {
    (`lambda-2` as @Composable () -> Unit)()
}
