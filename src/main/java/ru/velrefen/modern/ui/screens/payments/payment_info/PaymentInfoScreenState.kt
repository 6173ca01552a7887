/*
 * Holds the parcelable state of the payments page, the events it reports and its only side effect,
 * logout.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.data.model.Tariff

/**
 * The account's header: the debt formatted ([title], null when nothing is owed), what is paid,
 * the account number and the address.
 */
@Parcelize
data class SumTitleSubtitle(
    val title: String?,
    val sumTitle: PaymentInfo.Type,
    val number: String,
    val sumSubtitle: String,
) : Parcelable

/**
 * A null or empty tariffs list draws an empty tariff tab. A null header hides the balance card,
 * and a set errorModel shows the error dialog.
 */
@Parcelize
data class PaymentInfoScreenState(
    val isTariffsEnabled: Boolean = false,
    val tariffs: List<Tariff>? = null,
    val sumTitleSubtitle: SumTitleSubtitle? = null,
    val errorModel: ErrorModelNew? = null,
) : Parcelable

sealed class PaymentInfoScreenEvent {
    data object OnBackPressed : PaymentInfoScreenEvent()
    class OnTabClicked(val tabIndex: Int) : PaymentInfoScreenEvent()
    class OnTariffClicked(val tariffId: Long) : PaymentInfoScreenEvent()
    /**
     * Carries the payment's service type as text and its sum already formatted for display.
     */
    class OnRepeatClick(val paymentType: String, val sum: String) : PaymentInfoScreenEvent()
    data object OnPayClicked : PaymentInfoScreenEvent()
    data object OnHideErrorDialog : PaymentInfoScreenEvent()
}

sealed class PaymentInfoScreenSideEffect {
    data object Logout : PaymentInfoScreenSideEffect()
}
