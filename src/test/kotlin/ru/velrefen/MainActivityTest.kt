/*
 * Checks that MainActivity opens on the dashboard with three section labels shown, launched after
 * the backend rule has started the server on a free port.
 */
package ru.velrefen

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.app.screens.main.MainActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheDashboardWithItsSections() {
        // onNodeWithText fails if a label matches no node or several nodes, and assertIsDisplayed
        // requires the node to be on screen.
        rule.onNodeWithText("Главная").assertIsDisplayed()
        rule.onNodeWithText("Услуги").assertIsDisplayed()
        rule.onNodeWithText("Платежи").assertIsDisplayed()
    }
}
