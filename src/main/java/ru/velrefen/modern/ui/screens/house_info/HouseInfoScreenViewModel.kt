/*
 * Runs a house information screen. It loads the user's configuration items (addresses) and picks
 * one. Then it fetches that item's house details into an Orbit state container. Every state change
 * goes through intent/reduce and copies the current HouseInfoScreenState. Remote loads report back
 * through callbacks, and failures go to handleError with a retry that repeats the same load. init
 * must run first, because it stores the navController and starts the whole chain. UI events then
 * arrive through onEvent, which routes them to address selection, document opening or error
 * dismissal.
 */
package ru.velrefen.modern.ui.screens.house_info

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.LocalRepository
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.helpers.MediaHelper
import ru.velrefen.modern.data.model.HouseInfo
import ru.velrefen.modern.domain.data.repository.house_info.HouseInfoRepository
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel
import ru.velrefen.modern.ui.screens.base.interfaces.AddressSelectorVMOperations
import ru.velrefen.modern.ui.screens.house_info.components.AdditionalHouseInfoFragmentData

@HiltViewModel
class HouseInfoScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val houseInfoRepository: HouseInfoRepository,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<HouseInfoScreenEvent>(loginModel), ContainerHost<HouseInfoScreenState, HouseInfoScreenSideEffect>,
    AddressSelectorVMOperations {

    /**
     * The container starts from a default HouseInfoScreenState and is given savedStateHandle, so
     * Orbit can restore state across process recreation.
     */
    override val container: Container<HouseInfoScreenState, HouseInfoScreenSideEffect> =
        container(HouseInfoScreenState(), savedStateHandle)

    /**
     * Filled only by onConfigurationItemsLoaded, and read by showAddressSelector, which does
     * nothing while this is still null.
     */
    private var cachedConfigurationItemsList: List<ConfigurationItem>? = null
    /**
     * Also replaced by onSelectAddress, and the house-info retry reads it, so a retry reloads
     * whichever address is selected at that moment.
     */
    private var cachedSelectedConfigurationItem: ConfigurationItem? = null

    /**
     * Each call starts a fresh load of configuration items, and through them a fresh house-info
     * load.
     */
    fun init(navController: NavHostController) {
        this.navController = navController
        loadHouseInfoConfigurationItems()
    }

    private fun loadHouseInfoConfigurationItems() {
        // On failure the retry repeats this whole load, while onError only clears the error
        // dialog.
        houseInfoRepository.remoteDataSource.loadConfigurationItems(
            ::onConfigurationItemsLoaded
        ) { errorModel ->
            handleError(
                errorModel = errorModel!!,
                retry = {
                    loadHouseInfoConfigurationItems()
                },
                onError = {
                    hideErrorDialog()
                }
            )
        }
    }

    private fun onConfigurationItemsLoaded(configurationItemsList: List<ConfigurationItem>?) {
        // Null entries are dropped, but a null list stays null, which keeps the address selector
        // closed.
        cachedConfigurationItemsList = configurationItemsList?.filterNotNull()
        val userBaseId = LocalRepository.getInstance().userBaseConfigurationItemId.toLongOrNull()
        // The stored base id picks the item, and the first non-null item is the fallback. Example:
        // stored id 12 with items [5, 12] selects 12, while stored id 7 selects 5. An empty or
        // null list leaves the selection null, and nothing further loads.
        cachedSelectedConfigurationItem = configurationItemsList?.find { configurationItem ->
            configurationItem?.id == userBaseId
        } ?: cachedConfigurationItemsList?.firstOrNull()

        cachedSelectedConfigurationItem?.let { selectedConfigurationItem ->
            setAddressFragment(selectedConfigurationItem)
        }
    }

    private fun setAddressFragment(selectedConfigurationItem: ConfigurationItem) {
        // The address header is updated from the chosen item, and the house-info load below uses
        // the same item id.
        intent {
            reduce {
                state.copy(
                    addressFragmentData = AddressFragmentData(
                        selectedAddressId = selectedConfigurationItem.id,
                        selectedAddress = selectedConfigurationItem.address
                    )
                )
            }
        }
        loadHouseInfo(selectedConfigurationItem.id)
    }

    private fun loadHouseInfo(configurationItemId: Long) {
        houseInfoRepository.remoteDataSource.getHouseInfo(
            configurationItemId = configurationItemId,
            onFinished = { houseInfo ->
                // A late answer for an address no longer chosen is dropped.
                if (configurationItemId != cachedSelectedConfigurationItem?.id) return@getHouseInfo
                val additionalHouseInfoFragmentData =
                    getAdditionalHouseInfoFragmentData(houseInfo)
                val firstImageUrl = if (houseInfo?.photos?.isNotEmpty() == true) {
                    houseInfo.photos[0].url
                } else {
                    ""
                }
                intent {
                    reduce {
                        state.copy(
                            houseInfo = houseInfo,
                            additionalHouseInfoFragmentData = additionalHouseInfoFragmentData,
                            houseImageUrl = firstImageUrl
                        )
                    }
                }
            },
            onError = { errorModel ->
                handleError(
                    errorModel = errorModel!!,
                    retry = {
                        cachedSelectedConfigurationItem?.let { selectedConfigurationItem ->
                            loadHouseInfo(selectedConfigurationItem.id)
                        }
                    },
                    onError = {
                        hideErrorDialog()
                    }
                )
            }
        )
    }

    /**
     * Returns null when either houseInfo or its additionalHouseInfo is null. Arguments are
     * positional, so their order must match the AdditionalHouseInfoFragmentData constructor. A
     * missing cadastral number becomes an empty string.
     */
    private fun getAdditionalHouseInfoFragmentData(
        houseInfo: HouseInfo?
    ): AdditionalHouseInfoFragmentData? =
        houseInfo?.additionalHouseInfo?.let { additionalHouseInfo ->
            AdditionalHouseInfoFragmentData(
                additionalHouseInfo.getFormattedLivingSpace(),
                additionalHouseInfo.flatsCountString,
                additionalHouseInfo.getFormattedCommonSpace(),
                additionalHouseInfo.entrancesCountString,
                additionalHouseInfo.cadastralNumber ?: "",
                additionalHouseInfo.getFormattedDateOfConstruction(),
                additionalHouseInfo.isChevronShown
            )
        }

    private fun openDocument(
        documentUrl: String,
        documentName: String
    ) {
        // The check is case-sensitive: "plan.pdf" posts a viewer side effect, but "plan.PDF" takes
        // the download branch. There, documentName fills the last three arguments of downloadFile.
        if (documentName.endsWith(".pdf"))
            intent {
                postSideEffect(
                    HouseInfoScreenSideEffect.StartPdfViewerActivity(
                        documentUrl,
                        documentName
                    )
                )
            }
        else
            MediaHelper.downloadFile(
                documentUrl,
                documentName,
                documentName,
                documentName
            )
    }

    /**
     * The cache is updated first, so a later retry targets the new address. Then the selector
     * closes, and setAddressFragment reloads house info for that address.
     */
    private fun onSelectAddress(selectedItem: ConfigurationItem) {
        cachedSelectedConfigurationItem = selectedItem
        hideAddressSelector()
        setAddressFragment(selectedItem)
    }

    /**
     * AddressSelector Contract Section
     * region AddressSelector Contract
     */

    override fun showAddressSelector() {
        // The selector opens only after both the list and a selection have loaded.
        val cachedSelectedConfigurationItem = cachedSelectedConfigurationItem ?: return
        val cachedConfigurationItemsList = cachedConfigurationItemsList ?: return
        intent {
            reduce {
                state.copy(
                    addressSelectorData = AddressSelectorData(
                        selectedAddressId = cachedSelectedConfigurationItem.id,
                        addressesList = cachedConfigurationItemsList
                    )
                )
            }
        }
    }

    /**
     * A null addressSelectorData is what closes the selector.
     */
    override fun hideAddressSelector() {
        intent {
            reduce {
                state.copy(
                    addressSelectorData = null
                )
            }
        }
    }

    /**
     * A non-null errorModel in state shows the dialog, and hideErrorDialog clears it again.
     */
    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent {
            reduce {
                state.copy(
                    errorModel = errorModel
                )
            }
        }
    }

    override fun hideErrorDialog() {
        intent {
            reduce {
                state.copy(
                    errorModel = null
                )
            }
        }
    }

    /**
     *
     * endregion AddressSelector Contract
     */

    override fun onEvent(event: HouseInfoScreenEvent) {
        // OnBackPressed relies on the navController stored by init, and the safe call makes it a
        // no-op until init has run.
        when (event) {
            is HouseInfoScreenEvent.OnBackPressed -> navController?.popBackStack()
            is HouseInfoScreenEvent.OnCloseErrorDialog -> hideErrorDialog()
            is HouseInfoScreenEvent.OnDocumentClick -> openDocument(event.url, event.name)
            is HouseInfoScreenEvent.OnAddressClick -> showAddressSelector()
            is HouseInfoScreenEvent.OnHideAddressSelector -> hideAddressSelector()
            is HouseInfoScreenEvent.OnSelectAddress -> onSelectAddress(event.selectedItem)
        }
    }
}
