package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.domain.models.ConfigurationItemsList
import ru.velrefen.modern.data.model.AccountPaymentStatus

/**
 * The resident's addresses (configuration items) and what is owed on them. Callbacks come on the
 * main thread.
 */
interface ConfigurationItemInfoModelOperations {

    /**
     * The resident's addresses with the base one; may answer from what was loaded before.
     */
    fun loadConfigurationItems(
        onSuccess: (ConfigurationItemsList?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )

    /**
     * The resident's addresses, always asked from the backend.
     */
    fun loadConfigurationItemsList(
        onSuccess: (ConfigurationItemsList?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )

    /**
     * The debts to pay in bulk, one entry per payment type, each with the addresses it covers.
     */
    fun getDebts(
        onSuccess: (List<AccountPaymentStatus>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )

    /**
     * The resident's addresses the service can be ordered at.
     */
    fun getAddressesForService(
        serviceId: Long,
        onSuccess: (List<AddressForService>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    )
}
