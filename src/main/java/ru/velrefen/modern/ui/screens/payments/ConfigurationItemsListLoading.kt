/*
 * A suspending Orbit step that reduces the payments state with
 * ConfigurationItemsListLoadingReducer; it must run inside an intent block.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>.showConfigurationItemsListLoading() =
    reduce(ConfigurationItemsListLoadingReducer)
