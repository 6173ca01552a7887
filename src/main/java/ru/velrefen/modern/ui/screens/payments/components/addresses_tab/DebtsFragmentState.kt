package ru.velrefen.modern.ui.screens.payments.components.addresses_tab

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.domain.PaymentType
import ru.velrefen.utils.UiText

/**
 * The addresses tab's debts: loading, an empty state with its icon and texts, or one entry per
 * address mapping it to its payable accounts.
 */
sealed class DebtsFragmentState : Parcelable {
    @Parcelize
    data object Loading : DebtsFragmentState()

    @Parcelize
    data class Empty(@DrawableRes val iconResId: Int, val title: UiText, val text: UiText) : DebtsFragmentState()

    @Parcelize
    data class Loaded(
        val debtsList: List<Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>>,
    ) : DebtsFragmentState()
}
