package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A monthly receipt of a personal account: its [period] ("yyyy-MM"), [name], the [sum] charged
 * and the PDF the backend serves at [url].
 */
@Parcelize
data class Receipt(
    val period: String? = null,
    val name: String? = null,
    val sum: Double = 0.0,
    val url: String? = null,
) : Parcelable
