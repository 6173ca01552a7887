package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew

/**
 * The resident's review of the app. Callbacks come on the main thread.
 */
interface AppReviewModelOperations {

    /** Sends a [rating] from 1 to 5 with an optional [comment]. */
    fun sendReview(
        rating: Int,
        comment: String?,
        onSuccess: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
