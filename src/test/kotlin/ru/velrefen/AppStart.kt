/*
 * Runs the app once to inspect it rather than to assert anything. The backend rule, ordered first,
 * points the app at the server before the compose rule launches MainActivity. The test then prints
 * every text on screen and writes a PNG screenshot.
 */
package ru.velrefen

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.hasAnyAncestor
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.backend.Backend

/**
 * The start command (see README): starts the backend stand-in on its default port, launches the
 * app's MainActivity under Robolectric, prints the texts on screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule(order = 0) val backend = BackendRule(Backend.DEFAULT_PORT)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        rule.waitForIdle()
        // The pause between two idle waits gives work that the compose idle check does not track
        // time to finish before the screen is read.
        Thread.sleep(1500)
        rule.waitForIdle()
        // hasAnyAncestor(isRoot()) matches every node under the root, and a node with several text
        // parts contributes each of them.
        val texts = rule.onAllNodes(hasAnyAncestor(isRoot())).fetchSemanticsNodes().flatMap {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text }
        }
        println("On screen: " + texts.joinToString(" | "))
        val file = File("target/start-screen.png")
        file.outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: " + file.absolutePath)
    }
}
