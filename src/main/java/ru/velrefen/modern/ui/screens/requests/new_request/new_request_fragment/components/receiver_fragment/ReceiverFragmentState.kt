package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.receiver_fragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The receiver block, shown when the management company takes a contact person:
 * [isOtherReceiver] when someone other than the resident meets the worker.
 */
sealed class ReceiverFragmentState : Parcelable {
    @Parcelize
    data object Gone : ReceiverFragmentState()

    @Parcelize
    data class Visible(val isOtherReceiver: Boolean) : ReceiverFragmentState()
}
