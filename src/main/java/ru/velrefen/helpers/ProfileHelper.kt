package ru.velrefen.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.data.LocalRepository
import ru.velrefen.utils.isCommonAuth
import ru.velrefen.utils.isMoeAuth

object ProfileHelper {

    /**
     * Signs the resident out: clears the resident's local data and starts the launcher activity
     * again in a new task, so nothing of the signed-in session stays on the back stack. When
     * activity is an Activity it is finished as well.
     *
     * The flags tell how the resident signed in. Both kinds of sign-in keep the resident's data in
     * LocalRepository, so it is cleared for either; with neither there is no session to clear. They
     * default to the state stored at the call.
     */
    fun logout(
        activity: Context,
        isMoeAuth: Boolean = isMoeAuth(),
        isCommonAuth: Boolean = isCommonAuth()
    ) {
        if (isMoeAuth || isCommonAuth) {
            LocalRepository.getInstance().clear()
        }
        val intent = Intent(activity, MainActivity::class.java).apply {
            // NEW_TASK is needed as activity may be a plain context; CLEAR_TASK drops every
            // screen of the old session.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        (activity as? Activity)?.finish()
    }
}
