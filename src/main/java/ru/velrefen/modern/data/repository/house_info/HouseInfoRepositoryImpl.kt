/*
 * Exposes the injected house information data source as its one member and adds no logic of its
 * own.
 */
package ru.velrefen.modern.data.repository.house_info

import javax.inject.Inject
import ru.velrefen.modern.domain.data.repository.house_info.HouseInfoRepository
import ru.velrefen.modern.domain.data.repository.house_info.datasource.HouseInfoRemoteDataSource

class HouseInfoRepositoryImpl @Inject constructor(
    override val remoteDataSource: HouseInfoRemoteDataSource,
) : HouseInfoRepository
