package ui.velrefen.ui_atomos.dialog

import kotlinx.parcelize.Parcelize
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState as ScreenErrorDialogState

/**
 * The older error dialog state: a message and a visibility flag, with no title. It is a screen
 * error dialog state, so it can be stored wherever one is expected; ErrorDialogState() is hidden.
 */
@Parcelize
data class ErrorDialogState(
    override val message: String? = null,
    override val isVisible: Boolean = false,
) : ScreenErrorDialogState() {
    override val title: String? get() = null
}
