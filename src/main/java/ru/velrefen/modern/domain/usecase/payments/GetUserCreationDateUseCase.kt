package ru.velrefen.modern.domain.usecase.payments

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.UserModelOperations

/**
 * Gets the date the resident's account was created, the earliest date the resident can have
 * receipts for.
 */
class GetUserCreationDateUseCase @Inject constructor(
    private val userModel: UserModelOperations,
) {

    /**
     * Loads the resident's profile; onSuccess gets null when the profile has no readable creation
     * date ("yyyy-MM-dd", anything after it ignored).
     */
    operator fun invoke(
        onSuccess: (Date?) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    ) {
        userModel.getUserInfo(
            success = { userInfo -> onSuccess(parse(userInfo.user?.dateCreate)) },
            fail = onError,
        )
    }

    private fun parse(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        return format.parse(date.trim(), ParsePosition(0))
    }
}
