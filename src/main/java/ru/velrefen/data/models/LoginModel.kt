/*
 * Ends the resident's session. It posts a logout to the backend and then clears everything kept in
 * LocalRepository, whatever the backend answers.
 */
package ru.velrefen.data.models

import com.google.gson.JsonObject
import javax.inject.Inject
import ru.velrefen.data.LocalRepository
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.interactor.LoginModelOperations

/**
 * The resident's session on the backend.
 */
class LoginModel @Inject constructor(
    private val backendClient: BackendClient,
) : LoginModelOperations {

    override fun logout(onFinished: () -> Unit) {
        // The local data is cleared before onFinished runs, so the caller already sees the device
        // signed out.
        val forget = {
            LocalRepository.getInstance().clear()
            onFinished()
        }
        // Success and failure both lead to forget(), so a network error never leaves the session
        // stored on the device.
        backendClient.call<JsonObject?>(
            "POST", "session/logout", JsonObject::class.java,
            onSuccess = { forget() },
            onFailure = { forget() },
        )
    }
}
