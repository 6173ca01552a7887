package ru.velrefen.domain.models

/** A catalogue category: its services outside its subcategories, and those; [servicesCount] counts all. */
data class ServiceCategory(
    val id: Long = 0L,
    val name: String? = null,
    val servicesCount: Int = 0,
    val services: List<Service> = emptyList(),
    val subcategories: List<ServiceCategory> = emptyList(),
) {
    val allServices: List<Service> get() = services + subcategories.flatMap { it.services }
}
