package ru.velrefen.modern.domain.usecase.review

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Decides when to ask the resident to review the app: once per device, after the resident has
 * created REQUESTS_BEFORE_REVIEW requests.
 */
class ReviewUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Call once for every request created. True exactly once: for the request that reaches
     * REQUESTS_BEFORE_REVIEW; after that the review is never offered again.
     */
    operator fun invoke(): Boolean {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val createdRequests = preferences.getInt(KEY_CREATED_REQUESTS, 0) + 1
        val wasOffered = preferences.getBoolean(KEY_REVIEW_OFFERED, false)
        val offerNow = !wasOffered && createdRequests >= REQUESTS_BEFORE_REVIEW
        preferences.edit()
            .putInt(KEY_CREATED_REQUESTS, createdRequests)
            .putBoolean(KEY_REVIEW_OFFERED, wasOffered || offerNow)
            .apply()
        return offerNow
    }

    private companion object {
        const val PREFERENCES_NAME = "app_review"
        const val KEY_CREATED_REQUESTS = "created_requests"
        const val KEY_REVIEW_OFFERED = "review_offered"
        const val REQUESTS_BEFORE_REVIEW = 1
    }
}
