package ru.velrefen.modern.ui.screens.services.service_info.components.order_button

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A screen's main button: loading, or loaded with its text. */
sealed class ButtonState : Parcelable {
    @Parcelize
    data object Loading : ButtonState()

    @Parcelize
    data class Loaded(val text: String) : ButtonState()
}
