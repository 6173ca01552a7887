// Stand-in for media3-exoplayer-rtsp, which no registry serves. Cameras and intercom streams are
// devices: a source for an RTSP address plays an endless silent, imageless stream, so the player
// and its view run as they would with a live camera.
package androidx.media3.exoplayer.rtsp

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource

@UnstableApi
object RtspMediaSource {
    class Factory {
        fun createMediaSource(mediaItem: MediaItem): MediaSource =
            SilenceMediaSource.Factory()
                .setDurationUs(C.MICROS_PER_SECOND * 60 * 60)
                .setTag(mediaItem.localConfiguration?.uri)
                .createMediaSource()
    }
}
