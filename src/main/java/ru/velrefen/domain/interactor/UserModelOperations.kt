package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.user.UserInfo

/**
 * The signed-in resident's profile. Callbacks come on the main thread.
 */
interface UserModelOperations {

    fun getUserInfo(
        success: (UserInfo) -> Unit,
        fail: (ErrorModelNew?) -> Unit,
    )
}
