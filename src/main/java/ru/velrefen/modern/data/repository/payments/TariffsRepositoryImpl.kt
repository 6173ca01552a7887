/*
 * Exposes the injected tariffs data source as its one member and adds no logic of its own.
 */
package ru.velrefen.modern.data.repository.payments

import javax.inject.Inject
import ru.velrefen.modern.domain.data.repository.payments.TariffsRepository
import ru.velrefen.modern.domain.data.repository.payments.datasource.tariffs.TariffsRemoteDataSource

class TariffsRepositoryImpl @Inject constructor(
    override val remoteDataSource: TariffsRemoteDataSource,
) : TariffsRepository
