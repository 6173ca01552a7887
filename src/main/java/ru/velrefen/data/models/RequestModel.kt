/*
 * Creates a resident's service request by posting the request model as JSON. Only the new
 * request's id is handed on to the caller, on the main thread.
 */
package ru.velrefen.data.models

import com.google.gson.JsonObject
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.RequestModelOperations
import ru.velrefen.domain.models.NewRequestModel

/**
 * The resident's service requests through the backend.
 */
class RequestModel @Inject constructor(
    private val backendClient: BackendClient,
) : RequestModelOperations {

    override fun createRequest(
        request: NewRequestModel,
        onSuccess: (requestId: Long) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The id is read from the "id" field of the reply. A reply of {"id": 7} gives 7, and an
        // empty body or a missing field gives 0.
        backendClient.call<JsonObject?>(
            "POST", "requests", JsonObject::class.java,
            body = request,
            onSuccess = { created -> onSuccess(created?.get("id")?.asLong ?: 0L) },
            onFailure = onError,
        )
    }
}
