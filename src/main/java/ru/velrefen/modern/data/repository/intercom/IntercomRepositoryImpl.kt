/*
 * Reads intercoms, cameras and an intercom's call history from the backend. The three public
 * methods differ only in path, element class and query, and each delegates to the private list
 * helper. That helper decodes a JSON array and hands it to onSuccess as a list that is never null.
 */
package ru.velrefen.modern.data.repository.intercom

import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.modern.data.model.Intercom
import ru.velrefen.modern.data.model.IntercomCall
import ru.velrefen.modern.data.model.IntercomCamera
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository

class IntercomRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : IntercomRepository {

    override fun getIntercoms(onSuccess: (List<Intercom>) -> Unit, onError: (ErrorModelNew?) -> Unit) =
        list("intercoms", Intercom::class.java, emptyMap(), onSuccess, onError)

    /**
     * The address id is the only query parameter here; the intercom and call history requests send
     * an empty query.
     */
    override fun getCameras(
        configurationItemId: Long,
        onSuccess: (List<IntercomCamera>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) = list("cameras", IntercomCamera::class.java, mapOf("configurationItemId" to configurationItemId), onSuccess, onError)

    override fun getCallsHistory(
        intercomId: Long,
        onSuccess: (List<IntercomCall>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) = list("intercoms/$intercomId/calls", IntercomCall::class.java, emptyMap(), onSuccess, onError)

    /**
     * Builds the List<T> type at runtime with TypeToken, because T is erased and the Class
     * argument is what tells Gson the element type. A null body reaches onSuccess as an empty
     * list, and failures reach onError untouched.
     */
    private fun <T> list(
        path: String,
        type: Class<T>,
        query: Map<String, Any?>,
        onSuccess: (List<T>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<T>?>(
            "GET", path, TypeToken.getParameterized(List::class.java, type).type, query,
            onSuccess = { items -> onSuccess(items.orEmpty()) },
            onFailure = onError,
        )
    }
}
