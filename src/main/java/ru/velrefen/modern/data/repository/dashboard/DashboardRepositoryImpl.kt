/*
 * Loads the dashboard's popular services and warning message for one address, each with a single
 * GET through the shared BackendClient. Decoded bodies go to the caller's onSuccess and failures
 * go to onError unchanged. No state is kept between calls, so the two methods can be called in any
 * order.
 */
package ru.velrefen.modern.data.repository.dashboard

import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.data.model.WarningMessage
import ru.velrefen.modern.domain.data.repository.dashboard.DashboardRepository

class DashboardRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : DashboardRepository {

    /**
     * A null body becomes an empty list, so onSuccess never sees null. The list type is built with
     * TypeToken because a bare List class carries no element type at runtime.
     */
    override fun getPopularServices(
        configurationItemId: Long,
        onSuccess: (List<Service>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<Service>?>(
            "GET", "services/popular", TypeToken.getParameterized(List::class.java, Service::class.java).type,
            query = mapOf("configurationItemId" to configurationItemId, "limit" to POPULAR_SERVICES_COUNT),
            onSuccess = { services -> onSuccess(services.orEmpty()) },
            onFailure = onError,
        )
    }

    override fun getWarningMessage(
        configurationItemId: Long,
        onSuccess: (WarningMessage?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call(
            "GET", "warning-message", WarningMessage::class.java,
            query = mapOf("configurationItemId" to configurationItemId),
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }

    /**
     * The limit sent with every popular-services request: for address 12 the query holds
     * configurationItemId 12 and limit 4.
     */
    private companion object {
        const val POPULAR_SERVICES_COUNT = 4
    }
}
