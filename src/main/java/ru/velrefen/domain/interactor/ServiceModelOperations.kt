package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Service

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
}
