package ru.velrefen.modern.ui.components.dialogs.errordialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the error dialog of a screen shows. [Gone] hides it, [Visible] shows it. The class is open
 * to subclasses in other packages (the older ui_atomos state extends it), so the dialog reads
 * only the three properties below.
 */
abstract class ErrorDialogState : Parcelable {
    abstract val isVisible: Boolean
    abstract val title: String?
    abstract val message: String?

    @Parcelize
    object Gone : ErrorDialogState() {
        override val isVisible: Boolean get() = false
        override val title: String? get() = null
        override val message: String? get() = null
    }

    /**
     * A null or blank title or message is replaced by a general one when the dialog is drawn.
     */
    @Parcelize
    data class Visible(
        override val title: String? = null,
        override val message: String? = null,
    ) : ErrorDialogState() {
        override val isVisible: Boolean get() = true

        companion object {
            /**
             * The same dialog for callers that name the message `text`.
             */
            operator fun invoke(title: String?, text: String?): Visible =
                Visible(title = title, message = text)
        }
    }
}
