package ru.velrefen.modern.ui.screens.payments.components.services_tab

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import ru.velrefen.modern.ui.screens.base.ChipState

/** A row of filter chips: loading, hidden, or the chips (the view model's list, as Compose state). */
sealed class FilterChipsState : Parcelable {
    @Parcelize
    data object Loading : FilterChipsState()

    @Parcelize
    data object Gone : FilterChipsState()

    @Parcelize
    data class Loaded(val chipsList: @RawValue MutableState<MutableList<ChipState>>) : FilterChipsState()
}

/** The services tab: its bills loading, loaded, or none to show. */
sealed class ServicesTabState : Parcelable {
    @Parcelize
    data object Loading : ServicesTabState()

    @Parcelize
    data object Loaded : ServicesTabState()

    @Parcelize
    data object Empty : ServicesTabState()
}
