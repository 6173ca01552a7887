/*
 * Fetches the address list and one address's house information, each with a GET through
 * BackendClient. loadConfigurationItems also writes into the process-wide LocalRepository
 * singleton before its callback runs, so code reading userBaseConfigurationItemId after that
 * callback sees the new id. getHouseInfo keeps no state and passes the body straight on.
 */
package ru.velrefen.modern.data.repository.house_info

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.LocalRepository
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.ConfigurationItemsList
import ru.velrefen.modern.data.model.HouseInfo
import ru.velrefen.modern.domain.data.repository.house_info.datasource.HouseInfoRemoteDataSource

/**
 * House information from the backend. Loading the addresses stores the resident's base address
 * id in LocalRepository, which the house information screen selects by.
 */
class HouseInfoRemoteDataSourceImpl @Inject constructor(
    private val backendClient: BackendClient,
) : HouseInfoRemoteDataSource {

    override fun loadConfigurationItems(
        onSuccess: (List<ConfigurationItem>?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<ConfigurationItemsList?>(
            "GET", "house-info/configuration-items", ConfigurationItemsList::class.java,
            onSuccess = { configurationItemsList ->
                configurationItemsList?.basicConfigurationItem?.let {
                    // This is written before onSuccess is called, so the callback already sees
                    // this load's id. When the answer or its basic item is null, the id stored
                    // earlier is kept. For example, id 57 is stored as "57".
                    LocalRepository.getInstance().userBaseConfigurationItemId = it.id.toString()
                }
                onSuccess(configurationItemsList?.configurationItems)
            },
            onFailure = onError,
        )
    }

    /**
     * The decoded body is passed on as it is, so onFinished can receive null.
     */
    override fun getHouseInfo(
        configurationItemId: Long,
        onFinished: (HouseInfo?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<HouseInfo?>(
            "GET", "house-info/$configurationItemId", HouseInfo::class.java,
            onSuccess = onFinished,
            onFailure = onError,
        )
    }
}
