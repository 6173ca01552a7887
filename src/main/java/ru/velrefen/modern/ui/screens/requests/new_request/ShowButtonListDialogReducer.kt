/*
 * Shows the button list dialog with the given items under a title taken from the app's string
 * resources.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogItem
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState

internal class ShowButtonListDialogReducer(
    private val list: List<ButtonListDialogItem>
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            buttonListDialogState = ButtonListDialogState.Visible(
                title = App.getContext().getString(R.string.photos),
                list = list
            )
        )
    }
}
