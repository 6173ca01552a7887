/*
 * Provides a composable that fills the available space with the primary background color and
 * renders lambda1 of ComposableSingletonsInvoiceServiceDescriptionKt inside it; that object stores
 * this content as its lambda2.
 */
package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.theme.ColorVelrefen

// Full-size surface with the primary background that hosts the first lambda's content
internal object InvoiceServiceDescriptionSampleSurface {
    /**
     * getLambda1 is read each time this composable runs, not when the object loads.
     */
    val content: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = ColorVelrefen.basicBgPrimary,
            content = ComposableSingletonsInvoiceServiceDescriptionKt.getLambda1()
        )
    }
}
