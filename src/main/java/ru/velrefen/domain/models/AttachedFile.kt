package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo or document the resident attaches to a new request: [uri] points at the file on the
 * device; [content] is the file itself (base64), read when the request is sent.
 */
@Parcelize
data class AttachedFile(
    val uri: String = "",
    val name: String? = null,
    val mimeType: String? = null,
    val content: String? = null,
) : Parcelable
