/*
 * Loads tariffs with one GET, for a single address when configurationItemId is given. The decoded
 * list, which can be null, goes to onSuccess unchanged.
 */
package ru.velrefen.modern.data.repository.payments

import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.modern.data.model.Tariff
import ru.velrefen.modern.domain.data.repository.payments.datasource.tariffs.TariffsRemoteDataSource

class TariffsRemoteDataSourceImpl @Inject constructor(
    private val backendClient: BackendClient,
) : TariffsRemoteDataSource {

    override fun loadTariffs(
        onSuccess: (List<Tariff>?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
        configurationItemId: Long?,
    ) {
        // The List<Tariff> type is built at runtime because generic element types are erased. The
        // id goes into the query map even when it is null.
        backendClient.call<List<Tariff>?>(
            "GET", "tariffs", TypeToken.getParameterized(List::class.java, Tariff::class.java).type,
            query = mapOf("configurationItemId" to configurationItemId),
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }
}
