/*
 * Looks up the resident's vehicles and creates pass requests through BackendClient. Both calls
 * hand their result on through the given callbacks on the main thread. A failure arrives as
 * ErrorModelNew: code 0 when the network failed, otherwise the HTTP status.
 */
package ru.velrefen.data.models

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.KppRequestModelOperations
import ru.velrefen.domain.models.NewKppRequestModel
import ru.velrefen.modern.data.model.Transport

/**
 * Pass (KPP) requests through the backend.
 */
class KppRequestModel @Inject constructor(
    private val backendClient: BackendClient,
) : KppRequestModelOperations {

    override fun searchTransports(
        query: String,
        onSuccess: (List<Transport>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // The search text goes in the "query" URL parameter. An empty reply body parses as null
        // and is handed on as an empty list.
        backendClient.call<List<Transport>?>(
            "GET", "transports",
            TypeToken.getParameterized(List::class.java, Transport::class.java).type,
            query = mapOf("query" to query),
            onSuccess = { transports -> onSuccess(transports.orEmpty()) },
            onFailure = onError,
        )
    }

    override fun createKppRequest(
        request: NewKppRequestModel,
        onSuccess: (requestId: Long) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // Only the "id" field of the created request is read. For example, {"id": 42} gives 42. An
        // empty body, or a reply without "id", gives 0.
        backendClient.call<JsonObject?>(
            "POST", "kpp-requests", JsonObject::class.java,
            body = request,
            onSuccess = { created -> onSuccess(created?.get("id")?.asLong ?: 0L) },
            onFailure = onError,
        )
    }
}
