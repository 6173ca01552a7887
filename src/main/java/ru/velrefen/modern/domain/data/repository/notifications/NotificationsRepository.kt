package ru.velrefen.modern.domain.data.repository.notifications

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.data.model.ClientDebtCounters

/**
 * Counters the app shows as badges. Callbacks come on the main thread.
 */
interface NotificationsRepository {

    fun getDebtsCounters(
        onSuccess: (ClientDebtCounters) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )
}
