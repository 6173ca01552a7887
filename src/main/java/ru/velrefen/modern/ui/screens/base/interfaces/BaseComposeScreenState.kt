package ru.velrefen.modern.ui.screens.base.interfaces

import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState

/**
 * State of a screen drawn in ScaffoldBase, which shows [errorDialogState].
 */
interface BaseComposeScreenState {
    val errorDialogState: ErrorDialogState
}
