package ru.velrefen.modern.ui.navigation

/**
 * Scanning the QR code of a payment.
 */
object QrScanScreen : Destination {
    override val route = "qrScanScreen"
}
