/*
 * Fetches the payment terminal settings of an address for utilities or for repair. Both public
 * methods call loadTerminalSettings and differ only in the PaymentInfo.Type they pass. That type
 * becomes the last segment of the request path.
 */
package ru.velrefen.modern.data.repository.payments

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.data.model.PaymentTerminalCommission
import ru.velrefen.modern.domain.data.repository.payments.PaymentTerminalRepository

class PaymentTerminalRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : PaymentTerminalRepository {

    override fun loadUtilitiesTerminalSettings(
        configurationItemId: Long,
        onSuccess: (PaymentTerminalCommission?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        loadTerminalSettings(configurationItemId, PaymentInfo.Type.UTILITIES, onSuccess, onError)
    }

    override fun loadRepairTerminalSettings(
        configurationItemId: Long,
        onSuccess: (PaymentTerminalCommission?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        loadTerminalSettings(configurationItemId, PaymentInfo.Type.REPAIR, onSuccess, onError)
    }

    /**
     * The path is built from the enum constant's name, so renaming a PaymentInfo.Type constant
     * changes the URL. For address 9 and UTILITIES the path is
     * configuration-items/9/terminal-settings/UTILITIES. The body can be null and is passed on as
     * it is.
     */
    private fun loadTerminalSettings(
        configurationItemId: Long,
        type: PaymentInfo.Type,
        onSuccess: (PaymentTerminalCommission?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<PaymentTerminalCommission?>(
            "GET", "configuration-items/$configurationItemId/terminal-settings/${type.name}",
            PaymentTerminalCommission::class.java,
            onSuccess = onSuccess,
            onFailure = onError,
        )
    }
}
