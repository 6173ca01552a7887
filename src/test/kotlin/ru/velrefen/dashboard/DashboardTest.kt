/*
 * Drives the dashboard end to end under Robolectric against the backend server. The rules run in
 * order: the backend starts, the arrange rule edits its JSON data for the running test, and only
 * then does the compose rule launch MainActivity. Tests find and tap texts with show, then check
 * the screens, started intents, download requests or pixels that follow.
 */
package ru.velrefen.dashboard

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.BackendRule
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.app.screens.pdf_viewer.PdfViewerActivity
import ru.velrefen.modern.features.intercom.presentation.screens.intercoms.components.pagerfragment.components.camerafragment.IntercomRtspCameraFragment
import ru.velrefen.modern.ui.theme.ColorVelrefen

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {
    @get:Rule(order = 0) val backend = BackendRule()

    /** Arranges the stand-in's data for the test named so before the app starts. */
    @get:Rule(order = 1) val arrange = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                val data = backend.backend.data()
                // Keyed on the test method's name, so only these three tests run with changed
                // data: the user entry removed, an empty configurationItems array, or item 102
                // marked as the base address and every other item not.
                when (description.methodName) {
                    "aBackendErrorShowsTheErrorDialog" -> data.remove("user")
                    "aResidentWithoutAddressesSeesThePlaceholder" -> data.add("configurationItems", JsonArray())
                    "houseInfoTakesTheBaseAddressOrElseTheFirst" -> data.getAsJsonArray("configurationItems")
                        .forEach { it.asJsonObject.addProperty("isBasic", it.asJsonObject["id"].asLong == 102L) }
                }
                // Runs the compose rule and the test inside it, so the edits above are in place
                // before MainActivity is created.
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 2) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A substring match that is true for one or more matches and, unlike the single-node finders,
     * never throws.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits until [text] is loaded, scrolling the lists to it, and taps it when asked to (again while answers move it away). */
    private fun show(text: String, tap: Boolean = false) {
        // Each poll counts the text as present if a node already has it, or else if any scrollable
        // container can scroll to it; containers are tried by index, and those that fail are
        // ignored. With tap set, the same poll must also click the first match, scrolled into view
        // when possible. A click that fails because answers moved the node makes the poll retry,
        // and waitUntil throws after 20 seconds.
        rule.waitUntil(20_000) {
            (has(text) || rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText(text, substring = true)) }.isSuccess
            }) && (!tap || runCatching { rule.onAllNodesWithText(text, substring = true)[0].apply { runCatching { performScrollTo() } }.performClick() }.isSuccess)
        }
        rule.waitForIdle()
    }

    /**
     * Robolectric records activity starts instead of performing them. Peeking waits without
     * consuming the start, then nextStartedActivity removes it, so successive calls return
     * successive starts.
     */
    private fun startedIntent(): Intent {
        rule.waitUntil(15_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        return shadowOf(rule.activity).nextStartedActivity
    }

    @Test fun dashboardShowsTheResidentPaymentsAndPopularServices() {
        show("Екатерина Смирнова")
        show("г. Москва, ул. Лесная, д. 12, корп. 2, кв. 45")
        show("Отключение горячей воды")
        show("7\u00A0370,55 ₽")
        show("К оплате", tap = true)
        val payments = startedIntent()
        assertEquals("PAYMENTS", payments.getStringExtra("MainActivity.EXTRA_SECTION"))
        show("Популярные услуги")
        show("Пропуск для гостей", tap = true)
        val service = startedIntent()
        assertEquals("SERVICES", service.getStringExtra("MainActivity.EXTRA_SECTION"))
        // The defaults -1 and true differ from the expected values, so a missing extra fails the
        // check.
        assertEquals(6L, service.getLongExtra("serviceId", -1))
        assertEquals(false, service.getBooleanExtra("ServicesFragment.EXTRA_NEED_OPEN_ROOT", true))
    }

    @Test fun aBackendErrorShowsTheErrorDialog() {
        // With the user entry removed, the dialog must appear. After its close button is tapped,
        // the test waits until that text is gone and then expects the dashboard behind it.
        show("Закрыть", tap = true)
        rule.waitUntil(15_000) { !has("Закрыть") }
        show("Профиль и настройки")
    }

    @Test fun aResidentWithoutAddressesSeesThePlaceholder() {
        show("У вас пока нет адресов")
        assertFalse(has("Информация о доме") || has("Популярные услуги"))
    }

    @Test fun houseInfoShowsTheSelectedAddressAndSwitches() {
        show("Информация о доме", tap = true)
        show("312")
        show("Выбрать другой адрес", tap = true)
        show("ул. Молодёжная, д. 8", tap = true)
        show("168")
        show("Московская обл., г. Химки")
        show("Отчёт управляющей компании за 2025 год.pdf")
    }

    @Test fun houseInfoTakesTheBaseAddressOrElseTheFirst() {
        val items = backend.backend.list("configurationItems").map { it as JsonObject }
        // The arrange rule made item 102 the base address, and this first visit must show 168.
        show("Информация о доме", tap = true)
        show("168")
        rule.onAllNodesWithContentDescription("Назад")[0].performClick()
        // Item 101 then becomes the base address and the first houseInfo entry is dropped before
        // the second visit, which must again show 168 and not 312.
        items.forEach { it.addProperty("isBasic", it["id"].asLong == 101L) }
        backend.backend.list("houseInfo").remove(0)
        show("Информация о доме", tap = true)
        show("168")
        assertFalse(has("312"))
    }

    @Test fun houseInfoDownloadsDocumentsButPdf() {
        show("Информация о доме", tap = true)
        val downloads = shadowOf(rule.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        show("Правила проживания в ЖК.docx", tap = true)
        // The .docx tap must queue exactly one DownloadManager request, for that document's file
        // path.
        assertEquals(1, downloads.requestCount)
        assertTrue(shadowOf(downloads.getRequest(0)).uri.toString().endsWith("/files/houses/101/living-rules.docx"))
        show("Технический паспорт дома.pdf", tap = true)
        // A .pdf tap must queue nothing more, so the count stays 1, and must instead start
        // PdfViewerActivity with the PDF's path.
        assertEquals(1, downloads.requestCount)
        val viewer = startedIntent()
        assertEquals(PdfViewerActivity::class.java.name, viewer.component?.className)
        assertTrue(viewer.getStringExtra(PdfViewerActivity.EXTRA_URL)!!.endsWith("/files/houses/101/technical-passport.pdf"))
    }

    @Test fun housePhotoOpensFullScreenAndBack() {
        show("Информация о доме", tap = true)
        show("Фотографии")
        val skeleton = ColorVelrefen.basicBgSkeleton.toArgb()
        // Polls until no pixel of the photos node equals the exact ARGB value of the skeleton
        // colour, so the image has replaced its loading placeholder before it is tapped.
        rule.waitUntil(15_000) { skeleton !in rule.onNodeWithText("Фотографии").captureToImage().toPixelMap().buffer }
        show("Фотографии", tap = true)
        rule.waitUntil(15_000) { !has("Выбрать другой адрес") }
        rule.onAllNodesWithContentDescription("Назад")[0].performClick()
        show("Выбрать другой адрес")
    }

    @Test fun intercomsShowOnePagePerIntercom() {
        show("Домофоны", tap = true)
        show("Подъезд 2")
        show("Калитка во двор", tap = true)
        // A tap alone proves nothing here: the test waits until the node with that text is also
        // marked selected, so the pager has moved to that intercom.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Калитка во двор") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        show("Подъезд 1")
        show("ул. Лесная, 12к2, кв. 45")
        show("Камера на связи")
    }

    @Test fun callsHistoryListsTheIntercomsCallsNewestFirst() {
        show("Домофоны", tap = true)
        show("История вызовов", tap = true)
        show("Пропущен")
        // Each matching node's text parts are joined with a comma and a space, and substringBefore
        // drops everything from the first ", Пр" on, so only the date and time are compared. The
        // expected list is descending, so calls must be listed newest first.
        val calls = rule.onAllNodesWithText(".12.2026", substring = true).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("16.12.2026, 09:05", "14.12.2026, 18:42", "11.12.2026, 20:17"), calls.map { it.substringBefore(", Пр") })
        rule.onAllNodesWithContentDescription("Назад")[0].performClick()
        show("Калитка во двор")
    }

    @Test fun camerasShowTheAddressCameras() {
        show("Камеры", tap = true)
        show("Детская площадка")
        show("Подземный паркинг, въезд")
        assertFalse(has("Въезд во двор"))
    }

    @Test fun rtspCameraPlaysTheStreamAddressItIsGivenNow() {
        // Hosts the camera composable in a ComposeView added to the activity's content, then
        // changes the URL state after the first composition. The player found in the view tree
        // must carry the new URL as its media item tag.
        var rtspUrl by mutableStateOf("rtsp://video.velrefen.ru/lesnaya-12/playground")
        val camera = ComposeView(rule.activity).apply { setContent { IntercomRtspCameraFragment(rtspUrl = rtspUrl) } }
        rule.runOnUiThread { rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(camera) }
        rule.waitForIdle()
        rtspUrl = "rtsp://video.velrefen.ru/lesnaya-12/parking"
        rule.waitForIdle()
        fun View.playerView(): PlayerView? = this as? PlayerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.playerView() }
        rule.runOnUiThread {
            val player = camera.playerView()!!.player!!
            // A missing tag becomes the string "null" through toString, so the assertion fails
            // instead of throwing.
            assertEquals(rtspUrl, player.currentMediaItem?.localConfiguration?.tag.toString())
        }
    }
}
