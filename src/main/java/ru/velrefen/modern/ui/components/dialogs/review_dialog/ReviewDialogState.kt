package ru.velrefen.modern.ui.components.dialogs.review_dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The dialog asking the resident to review the app; [Gone] hides it.
 */
sealed class ReviewDialogState : Parcelable {

    @Parcelize
    object Gone : ReviewDialogState()

    /**
     * [needToOpenRequest]: whether the created request is opened once the dialog is closed.
     */
    @Parcelize
    data class Visible(val needToOpenRequest: Boolean) : ReviewDialogState()
}
