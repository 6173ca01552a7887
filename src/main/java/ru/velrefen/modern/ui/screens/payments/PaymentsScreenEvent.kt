/*
 * Models user actions on the payments screen as a closed sealed set, so a `when` over
 * PaymentsScreenEvent can cover every subtype without an else branch. Actions tied to an account
 * carry its ConfigurationItem and often its PaymentInfo, while actions with no data are singleton
 * objects.
 */
package ru.velrefen.modern.ui.screens.payments

import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.Invoice
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.data.model.AccountPaymentStatus

sealed class PaymentsScreenEvent {
    /**
     * Plain classes compare by identity, so two clicks with equal arguments stay distinct events.
     */
    class OnInfoButtonClick(val configurationItem: ConfigurationItem, val paymentInfo: PaymentInfo) : PaymentsScreenEvent()
    class OnSettingsButtonClick(val configurationItem: ConfigurationItem, val paymentInfo: PaymentInfo) : PaymentsScreenEvent()
    data object OnSendVerificationRequestButtonClicked : PaymentsScreenEvent()
    data object OnToServicesButtonClick : PaymentsScreenEvent()
    data object OnHideErrorDialog : PaymentsScreenEvent()
    class OnPayClick(val paymentType: PaymentInfo.Type, val configurationItem: ConfigurationItem, val balance: Double) : PaymentsScreenEvent()
    class OnReceiptsButtonClick(val paymentInfo: PaymentInfo, val configurationItem: ConfigurationItem) : PaymentsScreenEvent()
    data object OnServicesListEmpty : PaymentsScreenEvent()
    class OnServicesFilterChipClick(val clickedChip: Int) : PaymentsScreenEvent()
    class OnUtilitiesFilterChipClick(val clickedChip: Int) : PaymentsScreenEvent()
    /**
     * The configuration item is nullable here, so a receipt card event can be raised for an
     * invoice that has no matching item.
     */
    class OnServiceReceiptsCardClick(val invoice: Invoice, val configurationItem: ConfigurationItem?) : PaymentsScreenEvent()
    class OnServiceReceiptPayButtonClick(val invoice: Invoice, val configurationItem: ConfigurationItem?) : PaymentsScreenEvent()
    data object OnQrButtonClick : PaymentsScreenEvent()
    data object OnRefresh : PaymentsScreenEvent()
    /**
     * Unlike its neighbours this is a data class, so two events with equal statuses compare equal.
     */
    data class OnBulkPayButtonClick (val accountPaymentStatus: AccountPaymentStatus): PaymentsScreenEvent()
    class OnServiceReceiptReceiptButtonClick (val fileName: String, val fileUrl: String): PaymentsScreenEvent()
}
