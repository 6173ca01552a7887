package ru.velrefen.modern.domain.data.repository.house_info

import ru.velrefen.modern.domain.data.repository.house_info.datasource.HouseInfoRemoteDataSource

/**
 * House information of the resident's addresses.
 */
interface HouseInfoRepository {
    val remoteDataSource: HouseInfoRemoteDataSource
}
