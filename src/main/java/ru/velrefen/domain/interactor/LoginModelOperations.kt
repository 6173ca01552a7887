package ru.velrefen.domain.interactor

/**
 * The resident's session.
 */
interface LoginModelOperations {

    /**
     * Ends the session on the backend and forgets it on the device; onFinished is called on the
     * main thread whether or not the backend could be reached.
     */
    fun logout(onFinished: () -> Unit)
}
