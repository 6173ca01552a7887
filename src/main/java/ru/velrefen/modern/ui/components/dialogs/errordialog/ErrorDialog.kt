package ru.velrefen.modern.ui.components.dialogs.errordialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Shows [state] while it is visible; a missing or blank title or message is replaced by a general
 * one. Closing it (the button, back or a tap outside) only calls [onDismiss]; the screen's state
 * decides whether it goes away. While [LocalErrorDialogRetry] is set, a retry button calls it.
 */
@Composable
fun ErrorDialog(
    state: ErrorDialogState,
    onDismiss: () -> Unit,
) {
    if (!state.isVisible) return
    val onRetry = LocalErrorDialogRetry.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = state.title?.takeIf { it.isNotBlank() } ?: "Ошибка",
                style = velrefenTypography.h6,
                color = ColorVelrefen.basicOnBgPrimary,
            )
        },
        text = {
            Text(
                text = state.message?.takeIf { it.isNotBlank() }
                    ?: "Что-то пошло не так. Попробуйте ещё раз.",
                style = velrefenTypography.body1,
                color = ColorVelrefen.basicOnBgSecondary,
            )
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "Закрыть", color = ColorVelrefen.basicBgAccent)
            }
        },
        dismissButton = onRetry?.let {
            {
                TextButton(onClick = it) {
                    Text(text = "Повторить", color = ColorVelrefen.basicBgAccent)
                }
            }
        },
        backgroundColor = ColorVelrefen.basicBgForeground,
    )
}

/** The retry of the error dialogs drawn below it (the failed request's retry action); none by default. */
val LocalErrorDialogRetry = compositionLocalOf<(() -> Unit)?> { null }
