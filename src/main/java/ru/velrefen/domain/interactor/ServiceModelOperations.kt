package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory

/**
 * The services catalogue. Callbacks come on the main thread.
 */
interface ServiceModelOperations {

    /**
     * The service with this id, or null when there is none.
     */
    fun getService(
        serviceId: Long,
        onSuccess: (Service?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The service known by this system name (the verification service, for one). */
    fun getSystemService(
        systemServiceName: String,
        onSuccess: (Service?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The categories with services at the address, with their subcategories. */
    fun getCategories(
        configurationItemId: Long,
        onSuccess: (List<ServiceCategory>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The days the service can be done on with their free time slots; empty when it has none. */
    fun getTimeSlots(
        serviceId: Long,
        onSuccess: (List<DatesTimeSlot>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
