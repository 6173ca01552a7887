package ru.velrefen.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An address a service can be ordered at: [id] is the configuration item's id.
 */
@Parcelize
data class AddressForService(
    val id: Long = 0L,
    val address: Address? = null,
) : Parcelable
