package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo or document the resident attaches to a new request: [uri] points at the file on the
 * device.
 */
@Parcelize
data class AttachedFile(
    val uri: String = "",
    val name: String? = null,
    val mimeType: String? = null,
) : Parcelable
