/*
 * Starts and stops auto payments by POSTing the same request object to one of two paths. Both
 * public methods forward to the private switch, so they differ only in the path. The decoded
 * AutoPayment, which can be null, goes to result, and failures go to fail.
 */
package ru.velrefen.modern.data.repository.payments

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.domain.models.AutoPaymentStartStopRequest
import ru.velrefen.modern.domain.data.repository.payments.datasource.autopayment.AutoPaymentRemoteDataSource

class AutoPaymentRemoteDataSourceImpl @Inject constructor(
    private val backendClient: BackendClient,
) : AutoPaymentRemoteDataSource {

    override fun startAutoPayments(
        autoPaymentStartStopRequest: AutoPaymentStartStopRequest,
        result: (AutoPayment?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    ) {
        switch("auto-payments/start", autoPaymentStartStopRequest, result, fail)
    }

    override fun stopAutoPayments(
        autoPaymentStartStopRequest: AutoPaymentStartStopRequest,
        result: (AutoPayment?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    ) {
        switch("auto-payments/stop", autoPaymentStartStopRequest, result, fail)
    }

    /**
     * The request is sent as the body as given, so start and stop share one body format and one
     * response type.
     */
    private fun switch(
        path: String,
        request: AutoPaymentStartStopRequest,
        result: (AutoPayment?) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<AutoPayment?>(
            "POST", path, AutoPayment::class.java,
            body = request,
            onSuccess = result,
            onFailure = fail,
        )
    }
}
