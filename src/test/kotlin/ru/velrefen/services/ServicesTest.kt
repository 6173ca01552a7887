/*
 * Drives the services section of MainActivity under Robolectric, against the backend that
 * BackendRule holds. It covers the catalogue, categories, service cards, request and pass forms,
 * deep-link extras and ScreensHelper entry points. Helpers find nodes by substring text and wait
 * up to 15 seconds, because screens fill in from backend calls. Tests edit the backend's JSON
 * first to set up a case, then read it afterwards to check what the app sent.
 */
package ru.velrefen.services

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import java.io.File
import java.time.LocalDate
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.BackendRule
import ru.velrefen.R
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.domain.models.Service
import ru.velrefen.helpers.ScreensHelper
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.screens.services.ServicesFragmentNew
import ru.velrefen.modern.ui.screens.services.service_info.ServiceInfoActivityNew

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class ServicesTest {
    /**
     * Order 0 wraps the compose rule, so the backend is running before MainActivity starts.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun nodes(text: String) = rule.onAllNodesWithText(text, substring = true)
    private fun waitFor(text: String) = rule.waitUntil(15_000) { nodes(text).fetchSemanticsNodes().isNotEmpty() }
    private fun tap(text: String) {
        // Only enabled nodes count, so a tap waits out a button that is still disabled; the first
        // match is clicked.
        val enabled = hasText(text, substring = true) and isEnabled()
        rule.waitUntil(15_000) { rule.onAllNodes(enabled).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(enabled)[0].performClick()
    }
    /**
     * Waits for the label, then appends to the first node containing it rather than replacing its
     * text.
     */
    private fun type(label: String, value: String) = waitFor(label).also { nodes(label)[0].performTextInput(value) }
    /**
     * Waits until no node contains the text.
     */
    private fun gone(text: String) = rule.waitUntil(15_000) { nodes(text).fetchSemanticsNodes().isEmpty() }
    private fun data() = backend.backend.data()
    private fun services() = tap("Услуги")

    /** Opens the services section again with the intent's extras, as a deep link does. */
    private fun reopenServices(vararg extras: Pair<String, Any>) {
        // Leaves for the home tab first, so that tapping the services tab again opens the section
        // with the extras now on the intent.
        tap("Главная")
        rule.runOnUiThread {
            // Only Boolean, Long and Service values are put; a value of any other type is skipped.
            extras.forEach { (key, value) ->
                when (value) {
                    is Boolean -> rule.activity.intent.putExtra(key, value)
                    is Long -> rule.activity.intent.putExtra(key, value)
                    is Service -> rule.activity.intent.putExtra(key, value)
                }
            }
        }
        services()
    }

    @Test fun catalogueShowsTheFocusedAddressAndHidesTheProgress() {
        services()
        waitFor("Сантехника")
        waitFor("8 услуг")
        val fragment = rule.activity.supportFragmentManager.fragments.first { it is ServicesFragmentNew }
        // Once the catalogue has loaded, the fragment's progress bar must be gone.
        assertEquals(View.GONE, fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar)!!.visibility)
        // Focusing address 102 and service 1 opens that service's screen; going back then shows
        // the catalogue for that address, with its own service count and no general cleaning.
        reopenServices("MainActivity.EXTRA_FOCUSED_ADDRESS_ID" to 102L, "MainActivity.EXTRA_FOCUSED_SERVICE_ID" to 1L)
        waitFor("Смесители и краны")
        rule.onAllNodes(hasContentDescription("Назад"))[0].performClick()
        waitFor("Химки")
        waitFor("6 услуг")
        gone("Генеральная уборка")
    }

    @Test fun categoryOpensSubcategoryAndBackReturns() {
        services()
        tap("Уборка")
        tap("Окна и балконы")
        waitFor("Мойка окон и рам")
        gone("Уборка квартиры")
        rule.onAllNodes(hasContentDescription("Назад"))[0].performClick()
        waitFor("Уборка квартиры")
    }

    @Test fun serviceInfoShowsPhotosAndCountsItems() {
        // The eighth service gets an order limit of 1.
        data().getAsJsonArray("services")[7].asJsonObject.addProperty("maxProductCount", 1)
        services()
        tap("Все услуги")
        tap("Мойка окон")
        waitFor("350,00 ₽ за шт.")
        tap("Фото")
        waitFor("1 / 1")
        rule.onAllNodes(hasContentDescription("Назад"))[0].performClick()
        tap("+")
        waitFor("Можно заказать не более 1")
        // A second unit, 2 × 350,00 = 700,00, is over the limit, so its order button is disabled.
        nodes("Заказать за 700,00")[0].assertIsNotEnabled()
    }

    @Test fun newRequestIsSentThenReviewed() {
        services()
        tap("Вызов сантехника")
        // The date chip's text is produced by DatesHelper for tomorrow, in the form the screen
        // shows it.
        tap(DatesHelper.getDateRequest(LocalDate.now().plusDays(1).toString())!!)
        tap("09:00 – 12:00")
        tap("Заказать")
        type("Код домофона", "К45")
        type("Опишите, что нужно сделать", "Течёт кран")
        val file = File(rule.activity.cacheDir, "leak.txt").apply { writeText("Капает с вечера") }
        tap("Добавить документ")
        // Answers the document picker with the file's URI, as a picker would.
        shadowOf(rule.activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        waitFor("leak.txt")
        tap("Заказать")
        waitFor("Заявка №3006 создана")
        val request = data().getAsJsonArray("requests").last().asJsonObject
        // The stored request carries the chosen slot, the description, the first dynamic field's
        // value and the file's content in Base64.
        assertEquals(1, request["timeSlotId"].asInt)
        assertEquals("Течёт кран", request["description"].asString)
        assertEquals("К45", request.getAsJsonArray("dynamicFields")[0].asJsonObject["value"].asString)
        assertEquals("Капает с вечера", String(Base64.getDecoder().decode(request.getAsJsonArray("attachedFiles")[0].asJsonObject["content"].asString)))
        tap("К заявке")
        tap("Оценить")
        waitFor("Как вам приложение?")
        rule.onNodeWithContentDescription("Оценка 5").performClick()
        tap("Отправить")
        waitFor("Спасибо за отзыв!")
        // The review is stored with the five-star rating that was chosen.
        assertEquals(5, data().getAsJsonArray("appReviews").last().asJsonObject["rating"].asInt)
    }

    @Test fun passRequestSuggestsEarlierVehicleAndIsSent() {
        services()
        tap("Пропуск для гостей")
        tap("Создать заявку")
        type("Номер автомобиля", "а12")
        // Typing part of a plate offers the vehicle from an earlier pass; tapping it fills the
        // field.
        tap("А123ВС777")
        type("ФИО гостя", "Иванов Иван")
        tap("Оформить пропуск")
        waitFor("Заявка №3006 создана")
        val request = data().getAsJsonArray("kppRequests").last().asJsonObject
        assertEquals("А123ВС777", request.getAsJsonArray("transports")[0].asJsonObject["number"].asString)
        // The pass is dated today when no date is picked.
        assertEquals(LocalDate.now().toString(), request["whenDate"].asString)
    }

    @Test fun deepLinkExtrasChooseTheStartScreen() {
        // With the root screen off, opening a category with serviceId 3 shows its subcategories.
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to false, ServicesFragmentNew.EXTRA_NEED_OPEN_CATEGORY to true, "serviceId" to 3L)
        waitFor("Окна и балконы")
        val taxi = Service(id = 7, type = Service.TYPE_KPP)
        // A service of the pass type opens straight into the pass form.
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to false, "serviceId" to 7L, "ServiceInfoActivity.SERVICE" to taxi)
        waitFor("Оформить пропуск")
        val mixer = Service(id = 2, importantDescription = "Смеситель приобретается жильцом")
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to false, "serviceId" to 2L, "ServiceInfoActivity.SERVICE" to mixer)
        // The important description passed in shows, here followed by further text.
        waitFor("Смеситель приобретается жильцом заранее")
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to false, "serviceId" to 3L, "ServiceInfoActivity.SERVICE" to Service(id = 3))
        waitFor("Заказчик")
        waitFor("Вызов электрика")
        // Asking for a new request opens the order form for service 4.
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to false, "serviceId" to 4L, "ServiceInfoActivity.NEED_CREATE_NEW_REQUEST" to true)
        waitFor("Генеральная уборка квартиры")
    }

    @Test fun screensHelperOpensServiceInfoAndLinks() {
        rule.runOnUiThread { ScreensHelper.openSystemServiceInfoScreen("Подтверждение адреса", rule.activity, "SOURCE_OTHERS") }
        waitFor("Подтверждение адреса проживания")
        // The spaces around the address are trimmed and an http scheme is added before the browser
        // intent starts.
        ScreensHelper.openUrlInBrowser(rule.activity, " velrefen.ru/help ")
        assertEquals("http://velrefen.ru/help", shadowOf(rule.activity).nextStartedActivity.dataString)
        val service = Service(id = 8, name = "Мойка окон")
        // The intent ScreensHelper builds opens the service card, which loads its price from the
        // backend.
        ActivityScenario.launch<ServiceInfoActivityNew>(ScreensHelper.getServiceInfoIntent(rule.activity, service, null, "SOURCE_OTHERS"))
        waitFor("350,00 ₽ за шт.")
    }

    @Test fun missingRequiredValuesShowErrorsAndSendNothing() {
        rule.runOnUiThread { ScreensHelper.openSystemServiceInfoScreen("Подтверждение адреса", rule.activity, null) }
        tap("Создать заявку")
        waitFor("Заказчик")
        tap("Создать заявку")
        waitFor("Заполните поле")
        (data().getAsJsonObject("user") as JsonObject).addProperty("name", "")
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to true)
        tap("Вызов электрика")
        tap(DatesHelper.getDateRequest(LocalDate.now().plusDays(2).toString())!!)
        tap("12:00 – 15:00")
        tap("Заказать")
        waitFor("Заказчик")
        tap("Заказать")
        waitFor("Не указано имя заказчика")
        // The list is expected to stay at 2 entries, since neither rejected form may send a
        // request.
        assertEquals(2, data().getAsJsonArray("requests").size())
    }

    @Test fun orderButtonNeedsASlotAndTheDebtorsAllowance() {
        // A threshold of 0.01 makes the resident's debt block ordering.
        data().getAsJsonObject("settings").addProperty("debtorThreshold", 0.01)
        services()
        tap("Замена смесителя")
        waitFor("Услуга недоступна при задолженности")
        nodes("Заказать")[0].assertIsNotEnabled()
        reopenServices(ServicesFragmentNew.EXTRA_NEED_OPEN_ROOT to true)
        tap("Вызов сантехника")
        // Without a chosen date and slot, the order button stays disabled.
        waitFor("Выберите дату и время")
        nodes("Заказать")[0].assertIsNotEnabled()
    }
}
