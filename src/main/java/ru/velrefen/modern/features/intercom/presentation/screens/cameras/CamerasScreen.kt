/*
 * Draws the cameras screen from CamerasScreenState. The top bar's back button sends OnBackPressed,
 * and dismissing the scaffold's error dialog sends OnCloseErrorDialog. The body shows a spinner
 * while the camera list is null. Once the list arrives, the body becomes a scrolling column with a
 * name and a 240 dp live RTSP view for each camera, or one message when the list is empty. Every
 * user action leaves through intentHandler, and the screen keeps no state of its own.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.cameras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment.IntercomRtspCameraFragment
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.loading.VelrefenInfiniteProgressIndicator
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The address's cameras, each with its name and live view. */
@Composable
fun CamerasScreen(
    screenState: CamerasScreenState,
    intentHandler: (CamerasScreenEvent) -> Unit,
) {
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.dashboard_cameras),
                isTitleCentered = false,
                type = AppTopBarType.REGULAR_BAR,
                backButtonIconRes = R.drawable.ic_back,
                onBackButtonClickAction = { intentHandler(CamerasScreenEvent.OnBackPressed) },
            )
        },
        errorDialogState = screenState.errorDialogState,
        onHideErrorDialog = { intentHandler(CamerasScreenEvent.OnCloseErrorDialog) },
    ) { padding ->
        val cameras = screenState.cameras
        // Null means the list is still loading, which is different from an empty list. Returning
        // from the content lambda here skips building the list.
        if (cameras == null) {
            VelrefenInfiniteProgressIndicator(Modifier.fillMaxSize())
            return@ScaffoldBase
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // An empty list still renders, as a single message item in place of the cameras.
            if (cameras.isEmpty()) item {
                Text(stringResource(R.string.cameras_empty), style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgSecondary)
            }
            // Rows are keyed by camera id, so item state follows its camera when the list changes,
            // and LazyColumn rejects duplicate keys, so ids must be unique. A null camera name
            // shows as blank text.
            items(cameras, key = { it.id }) { camera ->
                Text(camera.name.orEmpty(), style = velrefenTypography.subtitle1)
                // The height modifier gives every live view a fixed 240 dp slot inside the lazy
                // list.
                IntercomRtspCameraFragment(modifier = Modifier.height(240.dp), rtspUrl = camera.rtspUrl)
            }
        }
    }
}
