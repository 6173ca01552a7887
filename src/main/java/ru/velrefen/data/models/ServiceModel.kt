package ru.velrefen.data.models

import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory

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

    override fun getSystemService(
        systemServiceName: String,
        onSuccess: (Service?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<Service?>(
            "GET", "services/system", Service::class.java,
            query = mapOf("name" to systemServiceName),
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }

    override fun getCategories(
        configurationItemId: Long,
        onSuccess: (List<ServiceCategory>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<ServiceCategory>?>(
            "GET", "service-categories",
            TypeToken.getParameterized(List::class.java, ServiceCategory::class.java).type,
            query = mapOf("configurationItemId" to configurationItemId),
            onSuccess = { categories -> onSuccess(categories.orEmpty()) },
            onFailure = onError,
        )
    }

    override fun getCategory(
        categoryId: Long,
        configurationItemId: Long,
        onSuccess: (ServiceCategory?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<ServiceCategory?>(
            "GET", "service-categories/$categoryId", ServiceCategory::class.java,
            query = mapOf("configurationItemId" to configurationItemId),
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }

    override fun getTimeSlots(
        serviceId: Long,
        onSuccess: (List<DatesTimeSlot>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<DatesTimeSlot>?>(
            "GET", "services/$serviceId/time-slots",
            TypeToken.getParameterized(List::class.java, DatesTimeSlot::class.java).type,
            onSuccess = { dates -> onSuccess(dates.orEmpty()) },
            onFailure = onError,
        )
    }
}
