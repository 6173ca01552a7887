package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.NewKppRequestModel
import ru.velrefen.modern.data.model.Transport

/**
 * Pass (KPP) requests. Callbacks come on the main thread.
 */
interface KppRequestModelOperations {

    /**
     * The resident's earlier vehicles whose number contains query, as suggestions.
     */
    fun searchTransports(
        query: String,
        onSuccess: (List<Transport>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /**
     * Creates the pass request and hands on its id.
     */
    fun createKppRequest(
        request: NewKppRequestModel,
        onSuccess: (requestId: Long) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
