/*
 * Fetches the feature properties for the resident from the backend. It guarantees that onSuccess
 * is given a non-null Properties and sends every other outcome to onError.
 */
package ru.velrefen.data.models

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.models.Properties

/**
 * The features switched on for the resident, from the backend.
 */
class PropertiesModel @Inject constructor(
    private val backendClient: BackendClient,
) : PropertiesModelOperations {

    override fun getProperties(
        onSuccess: (Properties) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        // An empty 2xx body parses as null. It is reported through onError with a default
        // ErrorModelNew, since the callback's type does not allow null.
        backendClient.call<Properties?>(
            "GET", "properties", Properties::class.java,
            onSuccess = { properties -> if (properties != null) onSuccess(properties) else onError(ErrorModelNew()) },
            onFailure = onError,
        )
    }
}
