package ru.velrefen.modern.ui.screens.dashboard.components.payments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.data.model.AccountPaymentStatus

/** The payments summary: loading, hidden, or loaded with the resident's debts. */
sealed class SummaryPaymentsState : Parcelable {
    @Parcelize
    data object Loading : SummaryPaymentsState()

    @Parcelize
    data object Gone : SummaryPaymentsState()

    @Parcelize
    data class Loaded(val debtsList: List<AccountPaymentStatus>?) : SummaryPaymentsState()
}
