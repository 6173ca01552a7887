package ru.velrefen.modern.ui.screens.services.service_info.components.order_button

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The order button of a service: loading, or loaded with its label. [isError] marks a product
 * count the service does not allow; [ticketsLeftToDayCount] is the product count chosen before
 * (-1: none).
 */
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
            /** The same button for callers that name the label `value`. */
            operator fun invoke(value: String, isError: Boolean = false, isButtonEnabled: Boolean): Loaded =
                Loaded(buttonText = value, isEnabled = isButtonEnabled, isError = isError)
        }
    }
}
