package ru.velrefen.modern.domain.data.repository.payments.datasource.autopayment

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.AutoPaymentStartStopRequest

/**
 * Switches stored auto payments on and off. Each hands on the auto payment as the backend keeps
 * it afterwards, or null when the backend has none with that id. Callbacks come on the main
 * thread.
 */
interface AutoPaymentRemoteDataSource {

    fun startAutoPayments(
        autoPaymentStartStopRequest: AutoPaymentStartStopRequest,
        result: (AutoPayment?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    )

    fun stopAutoPayments(
        autoPaymentStartStopRequest: AutoPaymentStartStopRequest,
        result: (AutoPayment?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    )
}
