/*
 * Exposes the injected auto payment data source as its one member and adds no logic of its own.
 */
package ru.velrefen.modern.data.repository.payments

import javax.inject.Inject
import ru.velrefen.modern.domain.data.repository.payments.AutoPaymentRepository
import ru.velrefen.modern.domain.data.repository.payments.datasource.autopayment.AutoPaymentRemoteDataSource

class AutoPaymentRepositoryImpl @Inject constructor(
    override val remoteDataSource: AutoPaymentRemoteDataSource,
) : AutoPaymentRepository
