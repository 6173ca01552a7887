package ru.velrefen.modern.ui.screens.services.service_info.components.service_description

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.Service

/** The service a screen describes, once loaded, and whether the resident is a debtor. */
sealed class ServiceState : Parcelable {
    @Parcelize
    data object Loading : ServiceState()

    @Parcelize
    data class Success(val service: Service, val isDebtor: Boolean) : ServiceState()
}
