package ru.velrefen.modern.domain.data.repository.payments

import ru.velrefen.modern.domain.data.repository.payments.datasource.autopayment.AutoPaymentRemoteDataSource

/**
 * Auto payments of the resident's personal accounts.
 */
interface AutoPaymentRepository {
    val remoteDataSource: AutoPaymentRemoteDataSource
}
