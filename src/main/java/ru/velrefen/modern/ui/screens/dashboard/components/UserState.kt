package ru.velrefen.modern.ui.screens.dashboard.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.user.UserInfo

/** The resident shown on the dashboard: loading, or loaded with the profile. */
sealed class UserState : Parcelable {
    @Parcelize
    data object Loading : UserState()

    @Parcelize
    data class Loaded(val userInfo: UserInfo) : UserState()
}
