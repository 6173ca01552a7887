package ru.velrefen.modern.ui.components.dialogs.request_success_dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The dialog shown after a request was created; [Gone] hides it.
 */
sealed class RequestSuccessDialogState : Parcelable {

    @Parcelize
    object Gone : RequestSuccessDialogState()

    /**
     * [requestButtonText] labels the button that opens the created request [requestId].
     */
    @Parcelize
    data class Visible(
        val requestId: Long,
        val message: String,
        val requestButtonText: String,
    ) : RequestSuccessDialogState()
}
