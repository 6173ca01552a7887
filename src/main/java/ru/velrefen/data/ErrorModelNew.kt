package ru.velrefen.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A failed backend call as the screens see it. [code] is the HTTP status, or 0 when no answer
 * came (no connection, timeout). [title] and [errorMessage] are the dialog's title and text;
 * [error] is the backend's short error text, shown where a single line is enough.
 */
@Parcelize
data class ErrorModelNew(
    val code: Int = 0,
    val title: String? = null,
    val errorMessage: String? = null,
    val error: String? = null,
) : Parcelable {

    /**
     * HTTP 401: the session is over, so the resident is logged out instead of shown a dialog.
     */
    val isLogout: Boolean
        get() = code == HTTP_UNAUTHORIZED

    companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
