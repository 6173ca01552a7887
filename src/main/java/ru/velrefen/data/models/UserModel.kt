/*
 * Loads the signed-in resident's profile from the backend and never passes a null profile to the
 * success callback.
 */
package ru.velrefen.data.models

import javax.inject.Inject
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.user.UserInfo

/**
 * The signed-in resident's profile from the backend.
 */
class UserModel @Inject constructor(
    private val backendClient: BackendClient,
) : UserModelOperations {

    override fun getUserInfo(
        success: (UserInfo) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    ) {
        // A 2xx reply with an empty body becomes null and is turned into a failure with a default
        // ErrorModelNew.
        backendClient.call<UserInfo?>(
            "GET", "user", UserInfo::class.java,
            onSuccess = { userInfo -> if (userInfo != null) success(userInfo) else fail(ErrorModelNew()) },
            onFailure = fail,
        )
    }
}
