package ru.velrefen.modern.ui.screens.services.service_info.components.order_button

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** [isError]: a product count the service does not allow; [ticketsLeftToDayCount]: the count chosen before. */
sealed class OrderButtonState : Parcelable {
    @Parcelize
    data object Loading : OrderButtonState()

    @Parcelize
    data class Loaded(
        val buttonText: String,
        val isEnabled: Boolean,
        val isError: Boolean = false,
        val ticketsLeftToDayCount: Int = -1,
    ) : OrderButtonState() {
        companion object {
            /** The same state for callers that use the other names. */
            operator fun invoke(value: String, isError: Boolean = false, isButtonEnabled: Boolean): Loaded =
                Loaded(buttonText = value, isEnabled = isButtonEnabled, isError = isError)
        }
    }
}
