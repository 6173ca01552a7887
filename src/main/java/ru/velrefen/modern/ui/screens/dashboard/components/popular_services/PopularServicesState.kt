package ru.velrefen.modern.ui.screens.dashboard.components.popular_services

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.Service

/** The popular services of the shown address: loading, hidden when there are none, or loaded. */
sealed class PopularServicesState : Parcelable {
    @Parcelize
    data object Loading : PopularServicesState()

    @Parcelize
    data object Gone : PopularServicesState()

    @Parcelize
    data class Loaded(val services: List<Service>) : PopularServicesState()
}
