/*
 * Fetches the resident's debt counters with one GET and replaces a null body with a default
 * ClientDebtCounters, so onSuccess never receives null.
 */
package ru.velrefen.modern.data.repository.notifications

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.modern.data.model.ClientDebtCounters
import ru.velrefen.modern.domain.data.repository.notifications.NotificationsRepository

class NotificationsRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : NotificationsRepository {

    override fun getDebtsCounters(
        onSuccess: (ClientDebtCounters) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<ClientDebtCounters?>(
            "GET", "debts/counters", ClientDebtCounters::class.java,
            onSuccess = { counters -> onSuccess(counters ?: ClientDebtCounters()) },
            onFailure = onFailure,
        )
    }
}
