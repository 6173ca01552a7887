package ru.velrefen.modern.domain.data.repository.payments

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.data.model.PaymentTerminalCommission

/**
 * The payment terminal a configuration item's utilities or capital repair are paid through.
 * Callbacks come on the main thread.
 */
interface PaymentTerminalRepository {

    fun loadUtilitiesTerminalSettings(
        configurationItemId: Long,
        onSuccess: (PaymentTerminalCommission?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    fun loadRepairTerminalSettings(
        configurationItemId: Long,
        onSuccess: (PaymentTerminalCommission?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
