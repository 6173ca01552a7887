package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.NewRequestModel

/**
 * The resident's service requests. Callbacks come on the main thread.
 */
interface RequestModelOperations {

    /**
     * Creates the request and hands on its id.
     */
    fun createRequest(
        request: NewRequestModel,
        onSuccess: (requestId: Long) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
