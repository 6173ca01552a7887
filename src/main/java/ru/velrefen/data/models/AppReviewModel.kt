package ru.velrefen.data.models

import com.google.gson.JsonObject
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.AppReviewModelOperations

/**
 * The resident's app reviews, sent to the backend.
 */
class AppReviewModel @Inject constructor(
    private val backendClient: BackendClient,
) : AppReviewModelOperations {

    override fun sendReview(
        rating: Int,
        comment: String?,
        onSuccess: () -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        backendClient.call<JsonObject?>(
            "POST", "app-reviews", JsonObject::class.java,
            body = mapOf("rating" to rating, "comment" to comment),
            onSuccess = { onSuccess() },
            onFailure = onError,
        )
    }
}
