/*
 * The scaffold every Compose screen is drawn in: a material Scaffold on the screen background
 * with the screen's error dialog above it. Screens call it in three forms that name the dialog's
 * close handler differently; each form draws the same scaffold.
 */
package ru.velrefen.modern.ui.screens.base

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialog
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.theme.ColorVelrefen

/**
 * Draws [content] between [topBar] and [bottomBarContent], and the error dialog while
 * [errorDialogState] is visible; closing the dialog calls [onErrorDialogDismiss].
 *
 * The JVM name is fixed because compiled Java callers call this function by it, passing the
 * parameters in this order.
 */
@JvmName("ScaffoldBase__B_LvB0")
@Composable
fun ScaffoldBase(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBarContent: @Composable () -> Unit = {},
    errorDialogState: ErrorDialogState,
    onErrorDialogDismiss: () -> Unit,
    floatingActionButton: @Composable () -> Unit = {},
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = topBar,
        bottomBar = bottomBarContent,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        isFloatingActionButtonDocked = isFloatingActionButtonDocked,
        backgroundColor = ColorVelrefen.basicBgPrimary,
        contentColor = ColorVelrefen.basicOnBgPrimary,
        content = content,
    )
    ErrorDialog(state = errorDialogState, onDismiss = onErrorDialogDismiss)
}

/**
 * The scaffold for screens that call the dialog's close handler [onHideErrorDialog].
 */
@Composable
fun ScaffoldBase(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    errorDialogState: ErrorDialogState,
    onHideErrorDialog: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    ScaffoldBase(
        modifier = modifier,
        topBar = topBar,
        errorDialogState = errorDialogState,
        onErrorDialogDismiss = onHideErrorDialog,
        content = content,
    )
}

/**
 * The scaffold for screens that call the dialog's close handler [onHideErrorDialogAction] and
 * have content pinned to the bottom.
 */
@Composable
fun ScaffoldBase(
    topBar: @Composable () -> Unit = {},
    errorDialogState: ErrorDialogState,
    onHideErrorDialogAction: () -> Unit,
    bottomBarContent: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    content: @Composable (PaddingValues) -> Unit,
) {
    ScaffoldBase(
        topBar = topBar,
        bottomBarContent = bottomBarContent,
        errorDialogState = errorDialogState,
        onErrorDialogDismiss = onHideErrorDialogAction,
        floatingActionButtonPosition = floatingActionButtonPosition,
        content = content,
    )
}
