/*
 * Shows a yes/no question whose visibility lives in the DialogState itself. Every way of closing
 * the dialog sets isVisible to false. Only the "Да" button also runs the caller's action, so
 * showing the dialog again means setting the state back to true.
 */
package ru.velrefen.modern.ui.components.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Asks the question in [dialogState] while it is visible. "Да" hides the dialog and calls
 * [onConfirmAction]; "Нет", back and a tap outside only hide it.
 */
@Composable
fun YesNoDialog(
    dialogState: DialogState,
    onConfirmAction: () -> Unit,
) {
    // Reading isVisible subscribes this composable to the state. While it is false nothing is
    // composed, and setting it to true recomposes the dialog into view.
    if (!dialogState.isVisible) return
    AlertDialog(
        onDismissRequest = { dialogState.isVisible = false },
        title = if (dialogState.title.isNotEmpty()) {
            {
                Text(
                    text = dialogState.title,
                    style = velrefenTypography.h6,
                    color = ColorVelrefen.basicOnBgPrimary,
                )
            }
        } else {
            // An empty title passes null, so the dialog leaves no space for a title.
            null
        },
        text = {
            Text(
                text = dialogState.message,
                style = velrefenTypography.body1,
                color = ColorVelrefen.basicOnBgSecondary,
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    dialogState.isVisible = false
                    onConfirmAction()
                }
            ) {
                // The click hides the dialog before it calls onConfirmAction. An action that sets
                // isVisible back to true therefore keeps the dialog open.
                Text(text = "Да", color = ColorVelrefen.basicBgAccent)
            }
        },
        dismissButton = {
            TextButton(onClick = { dialogState.isVisible = false }) {
                // "Нет" only hides the dialog; the caller is not told about it.
                Text(text = "Нет", color = ColorVelrefen.basicBgAccent)
            }
        },
        backgroundColor = ColorVelrefen.basicBgForeground,
    )
}
