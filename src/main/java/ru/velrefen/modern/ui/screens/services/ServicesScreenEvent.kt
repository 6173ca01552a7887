/*
 * Events from the services screen; a card click carries the tapped service's id.
 */
package ru.velrefen.modern.ui.screens.services

sealed class ServicesScreenEvent {
    class OnServiceCardClick(val serviceId: Long) : ServicesScreenEvent()
}
