package ru.velrefen.modern.ui.screens.house_info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Address
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.data.model.HouseInfo
import ru.velrefen.modern.ui.screens.house_info.components.AdditionalHouseInfoFragmentData

/** The address the house info is shown for. */
@Parcelize
data class AddressFragmentData(
    val selectedAddressId: Long,
    val selectedAddress: Address?,
) : Parcelable

/** The open address selector: the addresses and the one selected now. */
@Parcelize
data class AddressSelectorData(
    val selectedAddressId: Long,
    val addressesList: List<ConfigurationItem>,
) : Parcelable

/**
 * [houseImageUrl] is the first photo's, or empty; a non-null [errorModel] shows the error dialog
 * and a non-null [addressSelectorData] the address selector.
 */
@Parcelize
data class HouseInfoScreenState(
    val addressFragmentData: AddressFragmentData? = null,
    val addressSelectorData: AddressSelectorData? = null,
    val houseInfo: HouseInfo? = null,
    val additionalHouseInfoFragmentData: AdditionalHouseInfoFragmentData? = null,
    val houseImageUrl: String = "",
    val errorModel: ErrorModelNew? = null,
) : Parcelable

sealed class HouseInfoScreenEvent {
    data object OnBackPressed : HouseInfoScreenEvent()
    data object OnCloseErrorDialog : HouseInfoScreenEvent()
    data class OnDocumentClick(val url: String, val name: String) : HouseInfoScreenEvent()
    data object OnAddressClick : HouseInfoScreenEvent()
    data object OnHideAddressSelector : HouseInfoScreenEvent()
    data class OnSelectAddress(val selectedItem: ConfigurationItem) : HouseInfoScreenEvent()
}

sealed class HouseInfoScreenSideEffect {
    /** Opens the PDF document at [url] in the PDF viewer. */
    data class StartPdfViewerActivity(val url: String, val name: String) : HouseInfoScreenSideEffect()
}
