package ru.velrefen.utils

import ru.velrefen.domain.models.AddressForService
import ru.velrefen.domain.models.ConfigurationItem

/**
 * The address selector lists configuration items, so an address a service is offered at becomes
 * one: the same id and address, every other field left at its default.
 */
fun AddressForService.toConfigurationItem(): ConfigurationItem {
    val addressForService = this
    return ConfigurationItem().apply {
        id = addressForService.id
        address = addressForService.address
    }
}
