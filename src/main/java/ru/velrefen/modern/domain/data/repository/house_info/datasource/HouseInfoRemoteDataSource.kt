package ru.velrefen.modern.domain.data.repository.house_info.datasource

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.data.model.HouseInfo

/**
 * House information from the backend. Callbacks come on the main thread.
 */
interface HouseInfoRemoteDataSource {

    /**
     * The resident's addresses that house information can be shown for.
     */
    fun loadConfigurationItems(
        onSuccess: (List<ConfigurationItem>?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    fun getHouseInfo(
        configurationItemId: Long,
        onFinished: (HouseInfo?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
