package ru.velrefen.modern.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An intercom at one of the resident's addresses. Its video comes over RTSP or, when [streamType]
 * is "webrtc", over WebRTC, from [streamUrl].
 */
@Parcelize
data class Intercom(
    val id: Long = 0L,
    val configurationItemId: Long = 0L,
    val name: String? = null,
    val address: String? = null,
    val streamType: String? = null,
    val streamUrl: String = "",
) : Parcelable {

    fun isWebRtc(): Boolean = streamType == "webrtc"
}

/** A camera at an address, watched over RTSP. */
@Parcelize
data class IntercomCamera(
    val id: Long = 0L,
    val name: String? = null,
    val rtspUrl: String = "",
) : Parcelable

/** A call from an intercom; [dateTime] is "yyyy-MM-ddTHH:mm". */
@Parcelize
data class IntercomCall(
    val id: Long = 0L,
    val dateTime: String = "",
    val isAnswered: Boolean = false,
) : Parcelable

/** A message of the management company shown on the dashboard for an address. */
@Parcelize
data class WarningMessage(
    val id: Long = 0L,
    val title: String? = null,
    val text: String? = null,
) : Parcelable
