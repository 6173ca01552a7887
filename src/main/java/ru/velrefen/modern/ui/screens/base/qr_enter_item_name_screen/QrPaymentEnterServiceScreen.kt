package ru.velrefen.modern.ui.screens.base.qr_enter_item_name_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * The field for the name of what is paid for and the continue button, enabled once a name is
 * typed. Every user action goes out through [onAction].
 */
@Composable
fun QrPaymentEnterServiceScreen(
    state: QrEnterItemNameScreenState,
    onAction: (QrEnterItemNameScreenAction) -> Unit,
) {
    val title = if (state.titleRes != 0) stringResource(state.titleRes) else "Наименование услуги"
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = title,
                type = AppTopBarType.REGULAR_BAR,
                onBackNew = { onAction(QrEnterItemNameScreenAction.OnBackClick) },
                leftIconResId = R.drawable.ic_back,
            )
        },
        errorDialogState = ErrorDialogState.Gone,
        onErrorDialogDismiss = {},
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            Text(
                text = "В QR-коде нет наименования услуги. Введите, за что вы платите.",
                style = velrefenTypography.body2,
                color = ColorVelrefen.basicOnBgSecondary,
            )
            OutlinedTextField(
                value = state.itemName,
                onValueChange = { onAction(QrEnterItemNameScreenAction.OnItemNameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Наименование услуги") },
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = ColorVelrefen.basicBgAccent,
                    focusedLabelColor = ColorVelrefen.basicBgAccent,
                    cursorColor = ColorVelrefen.basicBgAccent,
                ),
            )
            Button(
                onClick = { onAction(QrEnterItemNameScreenAction.OnContinueClick) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = state.isContinueEnabled,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ColorVelrefen.buttonPrimaryBgActive,
                    contentColor = ColorVelrefen.basicOnBgOnAccent,
                ),
            ) {
                Text(text = stringResource(R.string.button_continue), style = velrefenTypography.button)
            }
        }
    }
}
