package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An extra field a service asks for in its request form. Fields are shown by [fieldOrder];
 * [value] is what the resident entered.
 */
@Parcelize
data class ObjectDynamicField(
    val id: Long = 0L,
    val name: String? = null,
    val type: String? = null,
    val isRequired: Boolean = false,
    val fieldOrder: Int? = null,
    var value: String? = null,
) : Parcelable
