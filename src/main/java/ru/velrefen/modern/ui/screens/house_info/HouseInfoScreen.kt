/*
 * Draws the house info screen only from HouseInfoScreenState: a scaffold with the top bar, the
 * error dialog and the house info content, plus an address selector dialog on top while the state
 * holds one. Each user action goes to intentHandler as a HouseInfoScreenEvent, except photo taps,
 * which go to its openPhotos. Nothing here changes state itself, so the dialogs close only when
 * the handler clears their state.
 */
package ru.velrefen.modern.ui.screens.house_info

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.velrefen.R
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.navigation.dashboard.HouseInfoIntentHandler
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.house_info.components.HouseInfoFragment
import ru.velrefen.modern.ui.theme.velrefenTypography

/** House info of the selected address, with the address selector while it is open. */
@Composable
fun HouseInfoScreen(
    screenState: HouseInfoScreenState,
    intentHandler: HouseInfoIntentHandler,
) {
    // The error dialog mirrors errorModel: a set model means Visible with its title and message,
    // and null means Gone. A missing houseInfo gives no documents and an empty photo list.
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.dashboard_house_info),
                isTitleCentered = false,
                type = AppTopBarType.REGULAR_BAR,
                backButtonIconRes = R.drawable.ic_back,
                onBackButtonClickAction = { intentHandler(HouseInfoScreenEvent.OnBackPressed) },
            )
        },
        errorDialogState = screenState.errorModel?.let { ErrorDialogState.Visible(it.title, it.errorMessage) }
            ?: ErrorDialogState.Gone,
        onHideErrorDialog = { intentHandler(HouseInfoScreenEvent.OnCloseErrorDialog) },
    ) { padding ->
        HouseInfoFragment(
            address = screenState.addressFragmentData?.selectedAddress,
            houseImageUrl = screenState.houseImageUrl,
            additionalHouseInfoFragmentData = screenState.additionalHouseInfoFragmentData,
            documents = screenState.houseInfo?.documents.orEmpty(),
            onAddressClick = { intentHandler(HouseInfoScreenEvent.OnAddressClick) },
            onPhotoClick = { intentHandler.openPhotos(screenState.houseInfo?.photos.orEmpty().map { it.url }) },
            onDocumentClick = { intentHandler(HouseInfoScreenEvent.OnDocumentClick(it.url, it.name)) },
            modifier = Modifier.padding(padding),
        )
    }
    // Drawn outside the scaffold and only while addressSelectorData is set; dismissing it sends
    // OnHideAddressSelector and leaves its removal to the state.
    screenState.addressSelectorData?.let { selector ->
        Dialog(onDismissRequest = { intentHandler(HouseInfoScreenEvent.OnHideAddressSelector) }) {
            BaseCard {
                Column(Modifier.padding(vertical = 8.dp)) {
                    Text(
                        stringResource(R.string.house_info_select_address),
                        modifier = Modifier.padding(16.dp, 8.dp),
                        style = velrefenTypography.h6,
                    )
                    // One row per address, with a check mark where the id matches
                    // selectedAddressId: with 12 selected and ids 10 and 12, the second row is
                    // marked, and an address without a location shows empty text. Choosing a row
                    // sends the whole item and does not close the dialog here.
                    selector.addressesList.forEach { item ->
                        ButtonImageText(
                            modifier = Modifier.height(56.dp),
                            text = item.address?.location.orEmpty(),
                            additionalText = if (item.id == selector.selectedAddressId) "✓" else null,
                            onClick = { intentHandler(HouseInfoScreenEvent.OnSelectAddress(item)) },
                        )
                    }
                }
            }
        }
    }
}
