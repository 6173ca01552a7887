package ru.velrefen.modern.ui.screens.dashboard.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.data.model.WarningMessage

/** The management company's message for the shown address: none, or shown. */
sealed class WarningMessageState : Parcelable {
    @Parcelize
    data object Gone : WarningMessageState()

    @Parcelize
    data class Visible(val message: WarningMessage) : WarningMessageState()
}
