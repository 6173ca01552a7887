package ru.velrefen.domain.models

/**
 * A request the resident is creating for a service: the address, the text, the chosen day
 * ("yyyy-MM-dd") and time slot, the product count, the service's extra fields and the attached
 * files; the receiver when someone else meets the worker.
 */
data class NewRequestModel(
    var serviceId: Long = 0L,
    var configurationItemId: Long? = null,
    var description: String? = null,
    var productCount: Int? = null,
    var date: String? = null,
    var timeSlotId: Long? = null,
    var dynamicFields: List<ObjectDynamicField> = emptyList(),
    var attachedFiles: List<AttachedFile> = emptyList(),
    var receiverName: String? = null,
    var receiverPhone: String? = null,
)
