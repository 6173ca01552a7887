/*
 * Models the payment settings body as loading, failed or loaded, and draws each case as a column
 * of texts and buttons that report taps as PaymentSettingsScreenEvent. The loading case keeps its
 * error flag in Compose state, so one instance can switch between the spinner and the error text
 * without a new screen state. That case parcels itself by hand, writing only the flag. The loaded
 * case shows a description and the auto payment entry only for PaymentInfo.Type services, and
 * shows the paper receipts entry in every case.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.components

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.payment_settings.PaymentSettingsScreenEvent

/** The settings of one service of an account: loading (or failed), or loaded for [service]. */
sealed class PaymentSettingsFragmentState : Parcelable {

    /** Its error flag is Compose state, so showing or hiding the error needs no new state. */
    class Loading(isError: Boolean = false) : PaymentSettingsFragmentState() {
        /**
         * Starts from the constructor value, which is also how a parcelled error state comes back.
         */
        var isError by mutableStateOf(isError)
            private set

        /**
         * Changes the flag in place, so composables reading isError recompose while the
         * surrounding state keeps the same Loading instance.
         */
        fun showError() { isError = true }

        fun hideError() { isError = false }

        override fun describeContents() = 0

        /**
         * Writes the flag as 1 or 0, and createFromParcel reads any non-zero value as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(if (isError) 1 else 0)

        companion object CREATOR : Parcelable.Creator<Loading> {
            override fun createFromParcel(parcel: Parcel) = Loading(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<Loading>(size)
        }
    }

    /** [service] is a PaymentInfo.Type, or another service (ConfigurationParams.Service). */
    @Parcelize
    data class Loaded(val service: @RawValue Enum<*>?) : PaymentSettingsFragmentState()

    /** This state if it is loading, otherwise a new loading state. */
    fun asLoadingState(): Loading = this as? Loading ?: Loading()
}

@Composable
fun PaymentSettingsFragment(
    state: PaymentSettingsFragmentState,
    onEvent: (PaymentSettingsScreenEvent) -> Unit,
) = Column(Modifier.padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(1.dp)) {
    // An error shows only the message, with no retry control in this column.
    when (state) {
        is PaymentSettingsFragmentState.Loading ->
            if (state.isError) SecondaryText("Не удалось открыть настройки", Modifier.padding(16.dp)) else CardLoading()
        is PaymentSettingsFragmentState.Loaded -> {
            // A null service, or one that is not a PaymentInfo.Type, skips both the description
            // and the auto payment entry.
            val type = state.service as? PaymentInfo.Type
            if (type != null) {
                SecondaryText(stringResource(type.descriptionResId), Modifier.padding(16.dp))
                ButtonImageText(text = "Автоплатёж", onClick = { onEvent(PaymentSettingsScreenEvent.OnAutoPaymentClicked) })
            }
            // Paper receipts are offered for every loaded service, including a null one.
            ButtonImageText(text = "Бумажные квитанции", onClick = { onEvent(PaymentSettingsScreenEvent.OnReceiptReceiptsClicked) })
        }
    }
}
