package ru.velrefen.modern.ui.screens.house_info.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The house's figures as shown; the cadastral number and the construction date fold away behind a
 * chevron when [isChevronShown].
 */
@Parcelize
data class AdditionalHouseInfoFragmentData(
    val livingSpace: String,
    val flatsCount: String,
    val commonSpace: String,
    val entrancesCount: String,
    val cadastralNumber: String,
    val dateOfConstruction: String,
    val isChevronShown: Boolean,
) : Parcelable
