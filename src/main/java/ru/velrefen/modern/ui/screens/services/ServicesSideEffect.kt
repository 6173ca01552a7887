/*
 * Side effects the services screen emits; Logout is a signal with no data.
 */
package ru.velrefen.modern.ui.screens.services

sealed class ServicesSideEffect {

    data object Logout : ServicesSideEffect()
}
