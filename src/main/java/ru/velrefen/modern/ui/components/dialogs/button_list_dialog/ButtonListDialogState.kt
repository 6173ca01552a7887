package ru.velrefen.modern.ui.components.dialogs.button_list_dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One choice of the button list dialog: [text] is the button's label and [id] tells the choices
 * apart when one is picked.
 */
@Parcelize
data class ButtonListDialogItem(
    val id: Int,
    val text: String,
) : Parcelable

/**
 * A dialog offering a list of buttons under a title; [Gone] hides it.
 */
sealed class ButtonListDialogState : Parcelable {

    @Parcelize
    object Gone : ButtonListDialogState()

    @Parcelize
    data class Visible(
        val title: String,
        val items: List<ButtonListDialogItem>,
    ) : ButtonListDialogState() {
        /**
         * The same dialog for callers that name the items `list`.
         */
        constructor(list: List<ButtonListDialogItem>, title: String) : this(title, list)
    }
}
