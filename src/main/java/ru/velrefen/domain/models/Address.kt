package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A resident's address: [location] is the full one, [shortLocation] the short form shown on chips
 * and headers (for example "ул. Примерная, 1, кв. 5").
 */
@Parcelize
data class Address(
    val location: String? = null,
    val shortLocation: String? = null,
) : Parcelable
