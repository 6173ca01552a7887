package ru.velrefen.domain.models

/**
 * A category (or subcategory) of the services catalogue with the services it offers at an address
 * and its subcategories.
 */
data class ServiceCategory(
    val id: Long = 0L,
    val name: String? = null,
    val servicesCount: Int = 0,
    val services: List<Service> = emptyList(),
    val subcategories: List<ServiceCategory> = emptyList(),
)
