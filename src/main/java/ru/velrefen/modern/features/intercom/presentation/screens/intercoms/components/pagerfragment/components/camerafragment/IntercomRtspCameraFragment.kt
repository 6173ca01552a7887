package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerastatusbox.CameraStatusBox
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerastatusbox.CameraStatusBoxState
import ru.velrefen.modern.ui.components.cards.BaseCard

@Composable
fun IntercomRtspCameraFragment(
    modifier: Modifier = Modifier,
    rtspUrl: String,
) {
    val context = LocalContext.current

    val source = RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(rtspUrl))

    // A player is built and prepared for each stream address the composition is given.
    val player = remember(rtspUrl) {
        // prepare() starts connecting to the stream at once, but nothing plays until play() is
        // called in the view's update block.
        ExoPlayer.Builder(context).build().apply {
            setMediaSource(source)
            prepare()
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        CameraStatusBox(
            state = CameraStatusBoxState.Loaded,
        )
        BaseCard(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Keyed on player, so a player is released when the address changes or when this card
            // content leaves composition. It cannot be used after that.
            DisposableEffect(player) {
                onDispose { player.release() }
            }

            // update runs after the factory and again on each recomposition; it hands the view the
            // current player. Repeated play() calls only keep playback going. ZOOM fills the card
            // by cropping the video.
            AndroidView(
                factory = {
                    PlayerView(context).apply {
                        // MATCH_PARENT lets the view fill the bounds that fillMaxSize gives the
                        // AndroidView.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // No playback controls are shown, so the stream cannot be paused from the
                        // view.
                        useController = false
                        this.player = player
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = {
                    it.player = player
                    it.player?.play()
                    it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                },
            )
        }
    }
}
