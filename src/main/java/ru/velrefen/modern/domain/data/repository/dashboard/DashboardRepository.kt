package ru.velrefen.modern.domain.data.repository.dashboard

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Service
import ru.velrefen.modern.data.model.WarningMessage

/**
 * What the dashboard shows for an address besides the resident's payments. Callbacks come on the
 * main thread.
 */
interface DashboardRepository {

    /** The services most ordered at the address, most ordered first. */
    fun getPopularServices(
        configurationItemId: Long,
        onSuccess: (List<Service>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The address's newest warning message, or null. */
    fun getWarningMessage(
        configurationItemId: Long,
        onSuccess: (WarningMessage?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
