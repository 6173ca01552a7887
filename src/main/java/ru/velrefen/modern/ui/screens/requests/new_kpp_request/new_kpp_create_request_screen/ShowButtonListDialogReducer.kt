/*
 * Opens the button list dialog in the state, with the photos string resource as its title and the
 * items passed at construction.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogItem
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogState

class ShowButtonListDialogReducer(
    private val list: List<ButtonListDialogItem>
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>): NewKppCreateRequestState =
        with(reduce) {
            // The title is looked up through the application context on every invoke, and any
            // earlier dialog state is replaced by this visible one.
            state.copy(
                buttonListDialogState = ButtonListDialogState.Visible(
                    title = App.context.getString(R.string.photos),
                    items = list
                )
            )
        }
}
