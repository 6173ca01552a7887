package ru.velrefen.modern.domain.data.repository.payments.datasource.tariffs

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.data.model.Tariff

/**
 * Tariffs from the backend: of the address [configurationItemId] names, or of all the resident's
 * addresses. Callbacks come on the main thread.
 */
interface TariffsRemoteDataSource {

    fun loadTariffs(
        onSuccess: (List<Tariff>?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
        configurationItemId: Long? = null,
    )
}
