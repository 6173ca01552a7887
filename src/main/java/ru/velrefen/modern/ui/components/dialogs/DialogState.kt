package ru.velrefen.modern.ui.components.dialogs

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.AnnotatedString

/**
 * Title and message of a dialog, and whether it is shown. The dialog's own buttons hide it, so
 * [isVisible] is Compose state: set it to true (or create the state with isVisible = true) to show
 * the dialog again. Parcelled with the message's plain text; its styles are not kept.
 */
@Stable
class DialogState(
    val title: String,
    val message: AnnotatedString,
    isVisible: Boolean = false,
) : Parcelable {
    var isVisible: Boolean by mutableStateOf(isVisible)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message.text)
        parcel.writeInt(if (isVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DialogState> {
        override fun createFromParcel(parcel: Parcel): DialogState = DialogState(
            title = parcel.readString().orEmpty(),
            message = AnnotatedString(parcel.readString().orEmpty()),
            isVisible = parcel.readInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<DialogState>(size)
    }
}
