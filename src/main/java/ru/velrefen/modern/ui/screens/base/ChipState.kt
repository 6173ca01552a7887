package ru.velrefen.modern.ui.screens.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.utils.UiText

/**
 * One filter chip: its [text], the count shown in its [badge] (0 shows none) and whether it is the
 * selected one.
 */
@Parcelize
data class ChipState(
    val text: UiText,
    val badge: Long,
    val isSelected: Boolean,
) : Parcelable
