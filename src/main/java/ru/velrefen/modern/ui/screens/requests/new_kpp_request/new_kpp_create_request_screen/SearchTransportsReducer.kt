/*
 * Puts a transport list, fixed at construction, into the state as the search results when the
 * reducer runs.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import androidx.compose.runtime.mutableStateOf
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import ru.velrefen.modern.data.model.Transport

class SearchTransportsReducer(
    private val transports: List<Transport>
) : (SimpleContext<NewKppCreateRequestState>) -> NewKppCreateRequestState {

    override fun invoke(reduce: SimpleContext<NewKppCreateRequestState>) = with(reduce) {
        // Only showSearchTransportsResult changes, and the list is wrapped in a new state holder
        // on each call.
        state.copy(
            showSearchTransportsResult = mutableStateOf(transports)
        )

    }
}
