/*
 * The dialogs of the services and request screens: choosing an address, a time slot or a button of
 * a list, the created request and the app review prompt. Each draws nothing while its state is
 * Gone.
 */
package ru.velrefen.modern.ui.screens.services.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogItem
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState
import ru.velrefen.modern.ui.components.dialogs.request_success_dialog.RequestSuccessDialogState
import ru.velrefen.modern.ui.components.dialogs.review_dialog.ReviewDialogState
import ru.velrefen.modern.ui.screens.services.components.address_selector.AddressSelectorState
import ru.velrefen.modern.ui.screens.services.service_info.components.TimeSlotSelectorState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

@Composable
fun AddressSelectorDialog(
    state: AddressSelectorState,
    onSelect: (ConfigurationItem) -> Unit,
    onDismiss: () -> Unit,
) {
    if (state !is AddressSelectorState.Visible) return
    val addresses = state.addresses.orEmpty()
    ChoiceDialog(
        title = "Выберите адрес",
        items = addresses.map { it.address?.location.orEmpty() },
        selectedIndex = addresses.indexOfFirst { it.id == state.selectedAddress?.id },
        onSelect = { onSelect(addresses[it]) },
        onDismiss = onDismiss,
    )
}

@Composable
fun TimeSlotSelectorDialog(
    state: TimeSlotSelectorState,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    if (state !is TimeSlotSelectorState.VisibleItems) return
    ChoiceDialog(
        title = "Выберите время",
        items = state.items,
        selectedIndex = state.items.indexOf(state.selectedItem),
        onSelect = { onSelect(state.items[it]) },
        onDismiss = onDismiss,
    )
}

@Composable
fun ButtonListDialog(
    state: ButtonListDialogState,
    onSelect: (ButtonListDialogItem) -> Unit,
    onDismiss: () -> Unit,
) {
    if (state !is ButtonListDialogState.Visible) return
    ChoiceDialog(
        title = state.title,
        items = state.items.map { it.text },
        selectedIndex = -1,
        onSelect = { onSelect(state.items[it]) },
        onDismiss = onDismiss,
    )
}

/** The created request; its button and closing both call [onDismiss] with whether it was the button. */
@Composable
fun RequestSuccessDialog(state: RequestSuccessDialogState, onDismiss: (toRequest: Boolean) -> Unit) {
    if (state !is RequestSuccessDialogState.Visible) return
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        title = { Text(text = "Готово", style = velrefenTypography.h6) },
        text = { Text(text = state.message, style = velrefenTypography.body1) },
        confirmButton = {
            TextButton(onClick = { onDismiss(true) }) {
                Text(text = state.requestButtonText, color = ColorVelrefen.basicBgAccent)
            }
        },
        backgroundColor = ColorVelrefen.basicBgForeground,
    )
}

/** Asks for a review of the app: [onRate] opens the review, [onDismiss] declines. */
@Composable
fun ReviewDialog(state: ReviewDialogState, onRate: () -> Unit, onDismiss: () -> Unit) {
    if (state !is ReviewDialogState.Visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = "Вам нравится приложение?", style = velrefenTypography.h6) },
        text = { Text(text = "Оцените его, это займёт минуту", style = velrefenTypography.body1) },
        confirmButton = {
            TextButton(onClick = onRate) { Text(text = "Оценить", color = ColorVelrefen.basicBgAccent) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = "Не сейчас", color = ColorVelrefen.basicBgAccent) }
        },
        backgroundColor = ColorVelrefen.basicBgForeground,
    )
}

@Composable
private fun ChoiceDialog(
    title: String,
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title, style = velrefenTypography.h6) },
        text = {
            Column {
                items.forEachIndexed { index, item ->
                    Text(
                        text = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(index) }
                            .padding(vertical = 12.dp),
                        style = velrefenTypography.body1,
                        fontWeight = if (index == selectedIndex) FontWeight.SemiBold else null,
                        color = if (index == selectedIndex) ColorVelrefen.basicBgAccent else ColorVelrefen.basicOnBgPrimary,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(text = "Отмена", color = ColorVelrefen.basicBgAccent) }
        },
        backgroundColor = ColorVelrefen.basicBgForeground,
    )
}
