package ru.velrefen.domain.models

/**
 * A category (or subcategory) of the services catalogue: its services at an address outside its
 * subcategories, and the subcategories; [servicesCount] counts them all.
 */
data class ServiceCategory(
    val id: Long = 0L,
    val name: String? = null,
    val servicesCount: Int = 0,
    val services: List<Service> = emptyList(),
    val subcategories: List<ServiceCategory> = emptyList(),
) {
    val allServices: List<Service> get() = services + subcategories.flatMap { it.services }
}
