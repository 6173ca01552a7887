/*
 * Defines a private composable lambda whose body is empty, so it draws nothing.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info.components.history_tab

import androidx.compose.runtime.Composable

private val emptyContent: @Composable (() -> Unit) = {
}
