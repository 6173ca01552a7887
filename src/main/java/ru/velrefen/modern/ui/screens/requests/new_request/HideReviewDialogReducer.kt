package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.review_dialog.ReviewDialogState

/**
 * Sets only reviewDialogState to Gone; every other field is copied from current state.
 */
internal object HideReviewDialogReducer : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(simpleContext: SimpleContext<NewRequestState>): NewRequestState =
        simpleContext.state.copy(
            reviewDialogState = ReviewDialogState.Gone
        )
}
