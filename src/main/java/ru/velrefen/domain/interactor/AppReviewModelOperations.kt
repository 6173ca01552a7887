package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew

/** The resident's review of the app. Callbacks come on the main thread. */
interface AppReviewModelOperations {

    fun sendReview(
        rating: Int,
        comment: String?,
        onSuccess: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
