/*
 * Shows the review dialog and passes the needToOpenRequest flag unchanged into its visible state.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.components.dialogs.review_dialog.ReviewDialogState

internal class ShowReviewDialogReducer(
    private val needToOpenRequest: Boolean
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        // Only reviewDialogState changes, and copy keeps every other field of the current state.
        return reduce.state.copy(
            reviewDialogState = ReviewDialogState.Visible(needToOpenRequest)
        )
    }
}
