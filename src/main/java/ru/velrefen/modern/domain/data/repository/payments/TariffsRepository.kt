package ru.velrefen.modern.domain.data.repository.payments

import ru.velrefen.modern.domain.data.repository.payments.datasource.tariffs.TariffsRemoteDataSource

/**
 * The tariffs the resident's bills are calculated by.
 */
interface TariffsRepository {
    val remoteDataSource: TariffsRemoteDataSource
}
