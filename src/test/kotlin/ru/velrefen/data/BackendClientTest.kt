/*
 * Checks that BackendClient hands each GET back to exactly one callback: a parsed JSON body on
 * success, or an error model with the HTTP code and a message naming the path, and code 0 once the
 * backend is stopped.
 */
package ru.velrefen.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.velrefen.BackendRule
import ru.velrefen.data.network.BackendClient

@RunWith(RobolectricTestRunner::class)
class BackendClientTest {
    @get:Rule val backend = BackendRule()

    private val client = BackendClient(ApplicationProvider.getApplicationContext<Context>())

    /**
     * Starts the call, then sleeps 20 ms and idles the main looper until a callback has stored a
     * pair or 5 seconds pass; the non-null side of the pair tells which callback ran.
     */
    private fun answer(path: String): Pair<JsonObject?, ErrorModelNew?> {
        var result: Pair<JsonObject?, ErrorModelNew?>? = null
        client.call<JsonObject>("GET", path, JsonObject::class.java,
            onSuccess = { result = it to null }, onFailure = { result = null to it })
        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Throws if neither callback fired within the 5 seconds.
        return result!!
    }

    @Test fun answersAndFailuresReachTheCallerAsModelsOrErrors() {
        val (user, noError) = answer("user")
        assertTrue(user!!.has("user"))
        assertEquals(null, noError)

        val (_, notFound) = answer("no-such-endpoint")
        assertEquals(404, notFound!!.code)
        assertTrue(notFound.errorMessage!!.contains("no-such-endpoint"))
        assertFalse(notFound.isLogout)

        backend.backend.stop()
        val (_, unreachable) = answer("user")
        assertEquals(0, unreachable!!.code)
    }
}
