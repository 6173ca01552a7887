package ru.velrefen.modern.ui.navigation

/**
 * Entering the name of what is paid for when the scanned QR code lacks it.
 */
object QrEnterItemNameScreen : Destination {
    override val route = "qrEnterItemNameScreen"
}
