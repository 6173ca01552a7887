package ru.velrefen.modern.ui.navigation

/**
 * Paying by a scanned QR code.
 */
object QrScanPaymentScreen : Destination {
    override val route = "qrScanPaymentScreen"
}
