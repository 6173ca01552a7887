package ru.velrefen.payments

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import ru.velrefen.app.screens.main.MainActivity

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** A node showing [text]; amounts are matched with plain spaces where the app groups digits with no-break ones. */
fun shows(text: String, substring: Boolean = false) = SemanticsMatcher("shows '$text'") { node ->
    (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)))
        .map { it.text.replace('\u00A0', ' ') }.any { if (substring) it.contains(text) else it == text }
}

/** Waits for [text] to be shown: the screens load from the backend stand-in asynchronously. */
fun AppRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(shows(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.hasNoText(text: String, substring: Boolean = false) = onAllNodes(shows(text, substring)).fetchSemanticsNodes().isEmpty()

fun AppRule.click(text: String, index: Int = 0, substring: Boolean = false) {
    waitForText(text, substring)
    onAllNodes(shows(text, substring))[index].apply { runCatching { performScrollTo() } }.performClick()
    waitForIdle()
}

/** The payments section on its utilities tab, with its debts and their summary loaded. */
fun AppRule.openPayments(shown: String = "К оплате", shownAddress: String = "ул. Лесная, 12к2, кв. 45") {
    onNodeWithText("Платежи").performClick()
    waitForText(shown)
    waitForText(shownAddress)
    waitForIdle()
}

/** Scrolls the vertical list that shows [shownText] to the item at [index]. */
fun AppRule.scrollTo(shownText: String, index: Int) {
    waitForText(shownText)
    onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(shows(shownText)))
        .performScrollToIndex(index)
    waitForIdle()
}

/** The payments top bar's icon button (the QR payment), the one clickable without text there. */
fun AppRule.clickQrButton() {
    val node = onAllNodes(hasClickAction()).fetchSemanticsNodes().first {
        it.config.getOrNull(SemanticsProperties.Text) == null && it.boundsInRoot.top < 100f && it.boundsInRoot.left > 200f
    }
    onNode(SemanticsMatcher("QR button") { it.id == node.id }).performClick()
}

/** The next activity the app started. */
fun AppRule.startedIntent(): Intent {
    waitUntil(5_000) { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** The next activity the app started for a result. */
fun AppRule.startedForResult(): ShadowActivity.IntentForResult {
    waitUntil(5_000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
    return shadowOf(activity).nextStartedActivityForResult
}

/** Answers the started activity as it would: with [resultCode] and [data]. */
fun AppRule.answer(started: ShadowActivity.IntentForResult, resultCode: Int, data: Intent? = null) {
    shadowOf(activity).receiveResult(started.intent, resultCode, data)
    waitForIdle()
}

/** Starts the activity the app asked for, as the system would. */
fun <A : ComponentActivity> launch(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

const val CANCELED = Activity.RESULT_CANCELED
