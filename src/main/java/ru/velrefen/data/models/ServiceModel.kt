package ru.velrefen.data.models

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.Service

/**
 * The services catalogue on the backend.
 */
class ServiceModel @Inject constructor(
    private val backendClient: BackendClient,
) : ServiceModelOperations {

    override fun getService(
        serviceId: Long,
        onSuccess: (Service?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<Service?>(
            "GET", "services/$serviceId", Service::class.java,
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }
}
