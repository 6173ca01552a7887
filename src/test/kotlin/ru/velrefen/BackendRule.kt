package ru.velrefen

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.rules.ExternalResource
import ru.velrefen.backend.Backend
import ru.velrefen.data.network.BackendClient

/** Starts the backend stand-in on a free port and points the app's backend setting at it. */
class BackendRule(private val port: Int = 0) : ExternalResource() {
    lateinit var backend: Backend

    override fun before() {
        backend = Backend()
        val port = backend.start(port)
        BackendClient.setBaseUrl(ApplicationProvider.getApplicationContext<Context>(), "http://127.0.0.1:$port/")
    }

    override fun after() {
        backend.stop()
    }
}
