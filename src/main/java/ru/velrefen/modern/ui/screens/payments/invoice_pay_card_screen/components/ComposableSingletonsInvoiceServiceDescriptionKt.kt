/*
 * Holds three composable lambdas, created once when the object is first accessed and exposed
 * through getters. lambda2 wraps the sample surface, so getLambda2 yields lambda1's content on a
 * full-size background.
 */
package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsInvoiceServiceDescriptionKt {
    private var lambda1: @Composable () -> Unit =
        composableLambdaInstance(191889772, false, InvoiceServiceDescriptionSample) as @Composable () -> Unit

    private var lambda2: @Composable () -> Unit =
        composableLambdaInstance(868186416, false, InvoiceServiceDescriptionSampleSurface.content) as @Composable () -> Unit

    private var lambda3: @Composable () -> Unit =
        composableLambdaInstance(360599957, false, InvoiceServiceDescriptionThemedSample) as @Composable () -> Unit

    /**
     * Each getter returns the same instance on every call.
     */
    fun getLambda1() = lambda1

    fun getLambda2() = lambda2

    fun getLambda3() = lambda3
}
