package ru.velrefen.modern.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A vehicle on a pass: its registration [number], which is foreign when [isInternationalNumber].
 */
@Parcelize
data class Transport(
    val number: String = "",
    val isInternationalNumber: Boolean = false,
) : Parcelable
