package ru.velrefen.domain.models.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType

/**
 * A property the resident owns. [status] is "confirmed" once the management company has checked
 * it, "pending" until then.
 */
@Parcelize
data class RealEstate(
    val id: Long = 0L,
    val type: String = "",
    val address: String = "",
    val area: Double = 0.0,
    val cadastralNumber: String = "",
    val status: String? = null,
) : Parcelable

/**
 * A second sign-in factor and whether it is on.
 */
data class SecondFactor(
    val type: SecondFactorAuthType? = null,
    val isEnabled: Boolean = false,
)
