package ru.velrefen.modern.domain.data.repository.intercom

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.modern.data.model.Intercom
import ru.velrefen.modern.data.model.IntercomCall
import ru.velrefen.modern.data.model.IntercomCamera

/** The resident's intercoms and cameras. Callbacks come on the main thread. */
interface IntercomRepository {

    /** The intercoms of all the resident's addresses. */
    fun getIntercoms(onSuccess: (List<Intercom>) -> Unit, onError: (ErrorModelNew?) -> Unit)

    fun getCameras(
        configurationItemId: Long,
        onSuccess: (List<IntercomCamera>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )

    /** The intercom's calls, in no particular order. */
    fun getCallsHistory(
        intercomId: Long,
        onSuccess: (List<IntercomCall>) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
