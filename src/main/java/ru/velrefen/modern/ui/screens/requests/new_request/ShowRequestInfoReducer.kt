/*
 * Marks the description section loaded with the view model's current description and the detailed
 * description collapsed.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.description_fragment.DescriptionFragmentState

internal class ShowRequestInfoReducer(
    private val model: NewRequestViewModel
) : (SimpleContext<NewRequestState>) -> NewRequestState {
    override fun invoke(reduce: SimpleContext<NewRequestState>): NewRequestState {
        return reduce.state.copy(
            descriptionFragmentState = DescriptionFragmentState.Loaded(
                description = model.description,
                showDetailedDescription = false
            )
        )
    }
}
