package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.description_fragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The request's text; [showDetailedDescription] also shows the service's description. */
sealed class DescriptionFragmentState : Parcelable {
    @Parcelize
    data object Loading : DescriptionFragmentState()

    @Parcelize
    data class Loaded(val description: String?, val showDetailedDescription: Boolean) : DescriptionFragmentState()
}
