package ru.velrefen.data.models

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import javax.inject.Singleton
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.LocalRepository
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.domain.models.ConfigurationItemsList
import ru.velrefen.domain.models.PersonalAccount
import ru.velrefen.modern.data.model.AccountPaymentStatus

/**
 * The resident's addresses and debts from the backend. A loaded list is kept, and the resident's
 * base address id is stored in LocalRepository whenever the list loads.
 */
@Singleton
class ConfigurationItemInfoModel @Inject constructor(
    private val backendClient: BackendClient,
) : ConfigurationItemInfoModelOperations {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The list last loaded. It is answered again only while the stored base id is still its base
     * address's, so signing out (which clears LocalRepository) drops it.
     */
    private var cachedConfigurationItemsList: ConfigurationItemsList? = null

    override fun loadConfigurationItems(
        onSuccess: (ConfigurationItemsList?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        val cached = cachedConfigurationItemsList
        val storedBaseId = LocalRepository.getInstance().userBaseConfigurationItemId
        if (cached != null && storedBaseId.isNotBlank() &&
            cached.basicConfigurationItem?.id?.toString() == storedBaseId
        ) {
            mainHandler.post { onSuccess(cached) }
        } else {
            loadConfigurationItemsList(onSuccess, onFailure)
        }
    }

    override fun loadConfigurationItemsList(
        onSuccess: (ConfigurationItemsList?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<ConfigurationItemsList?>(
            "GET", "configuration-items", ConfigurationItemsList::class.java,
            onSuccess = { configurationItemsList ->
                cachedConfigurationItemsList = configurationItemsList
                configurationItemsList?.basicConfigurationItem?.let {
                    LocalRepository.getInstance().userBaseConfigurationItemId = it.id.toString()
                }
                onSuccess(configurationItemsList)
            },
            onFailure = onFailure,
        )
    }

    override fun getDebts(
        onSuccess: (List<AccountPaymentStatus>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<AccountPaymentStatus>?>(
            "GET", "debts",
            TypeToken.getParameterized(List::class.java, AccountPaymentStatus::class.java).type,
            onSuccess = { debts -> onSuccess(debts.orEmpty()) },
            onFailure = onFailure,
        )
    }

    override fun getAddressesForService(
        serviceId: Long,
        onSuccess: (List<AddressForService>) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<List<AddressForService>?>(
            "GET", "services/$serviceId/addresses",
            TypeToken.getParameterized(List::class.java, AddressForService::class.java).type,
            onSuccess = { addresses -> onSuccess(addresses.orEmpty()) },
            onFailure = onFailure,
        )
    }

    /**
     * Whether the account's paper receipts come by post; answers the account as the backend keeps
     * it. The kept list is dropped, as it holds the old setting.
     */
    fun setReceiveReceiptByMail(
        personalAccountId: Long,
        receiveReceiptByMail: Boolean,
        onSuccess: (PersonalAccount?) -> Unit,
        onFailure: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<PersonalAccount?>(
            "PUT", "personal-accounts/$personalAccountId/receipt-by-mail", PersonalAccount::class.java,
            body = mapOf("receiveReceiptByMail" to receiveReceiptByMail),
            onSuccess = { account ->
                cachedConfigurationItemsList = null
                onSuccess(account)
            },
            onFailure = onFailure,
        )
    }
}
