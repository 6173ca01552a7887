package ru.velrefen.utils

import android.content.Context
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Text kept in screen state without a Context: either a ready string or a string resource with its
 * format arguments, resolved only when shown.
 */
sealed class UiText : Parcelable {

    @Parcelize
    data class DynamicString(val value: String) : UiText()

    /**
     * [args] fill the resource's format placeholders in order; they must be values a Parcel can
     * hold (strings and numbers).
     */
    @Parcelize
    data class StringResource(
        @StringRes val resId: Int,
        val args: @RawValue List<Any> = emptyList(),
    ) : UiText()

    /**
     * A resource id of 0 (no text known) gives an empty string.
     */
    fun asString(context: Context): String = when (this) {
        is DynamicString -> value
        is StringResource -> if (resId == 0) "" else context.getString(resId, *args.toTypedArray())
    }

    @Composable
    fun asString(): String = asString(LocalContext.current)
}
