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

    /** The service the backend knows by this system name (the verification service, for one). */
    fun getSystemService(
        systemServiceName: String,
        onSuccess: (Service?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The root categories with the services offered at the address. */
    fun getCategories(
        configurationItemId: Long,
        onSuccess: (List<ServiceCategory>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /**
     * A category or subcategory with its services at the address; [categoryId] 0 gives all the
     * address's services.
     */
    fun getCategory(
        categoryId: Long,
        configurationItemId: Long,
        onSuccess: (ServiceCategory?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The days the service can be done on with their free time slots; empty when it has none. */
    fun getTimeSlots(
        serviceId: Long,
        onSuccess: (List<DatesTimeSlot>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
