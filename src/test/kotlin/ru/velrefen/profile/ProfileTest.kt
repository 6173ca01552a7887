/*
 * Walks the profile screens of a Robolectric-run MainActivity, tapping and typing by visible text,
 * then checks what the backend's JSON holds afterwards. It covers resident data, logout, property,
 * second factors and app settings. Each helper waits up to 15 seconds for its text, because the
 * screens fill in after backend calls.
 */
package ru.velrefen.profile

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonArray
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ru.velrefen.BackendRule
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.backend.ProfileRoutes
import ru.velrefen.data.SharedPreferencesHelper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp")
class ProfileTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Taken when the test object is built, so that restoreLocale can put it back in case a test,
     * such as the language switch, changes it.
     */
    private val locale = Locale.getDefault()
    /**
     * A getter, so each use reads the backend's data afresh.
     */
    private val data get() = backend.backend.data()

    @After fun restoreLocale() = Locale.setDefault(locale)

    private fun waitFor(text: String) =
        rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
    }

    /**
     * Finds the editable node whose text matches the label and replaces its whole content, so a
     * second call overwrites an earlier bad value.
     */
    private fun type(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)

    /**
     * Taps the back arrow, found by its content description, [times] times, letting the UI settle
     * before each tap.
     */
    private fun back(times: Int) = repeat(times) {
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Назад").performClick()
    }

    private fun openProfile(entry: String) {
        tap("Профиль и настройки")
        tap(entry)
    }

    @Test fun profileShowsResidentAndLogsOut() {
        openProfile("Выйти")
        waitFor("Смирнова Екатерина Андреевна")
        rule.onNodeWithText("+79161234567").assertExists()
        rule.onNodeWithText("e.smirnova@mail.ru").assertExists()
        tap("Да")
        // Confirming logout must set the backend session's active flag to false.
        rule.waitUntil(15_000) { !data.getAsJsonObject("session").get("active").asBoolean }
    }

    @Test fun personalDataChangesReadBack() {
        openProfile("Личные данные")
        waitFor("Смирнова Екатерина Андреевна")
        tap("ФИО")
        type("Фамилия", "Волкова")
        tap("Сохранить")
        waitFor("Волкова Екатерина Андреевна")
        tap("Эл. почта")
        type("Эл. почта", "volkova@")
        tap("Сохранить")
        // An address with nothing after the "@" is rejected with an error message.
        waitFor("Некорректный адрес эл. почты")
        type("Эл. почта", "volkova@yandex.ru")
        tap("Сохранить")
        waitFor("volkova@yandex.ru")
        tap("Телефон")
        type("Номер телефона", "8 (903) 555-12-34")
        tap("Сохранить")
        // A number typed in local form comes back in international form, with +7 in place of the
        // leading 8 and no spaces, brackets or dashes.
        waitFor("+79035551234")
        assertEquals("Волкова", data.getAsJsonObject("user").get("surname").asString)
    }

    @Test fun propertyListsAndAddsOne() {
        openProfile("Недвижимость")
        waitFor("Квартира, 64,3 м²")
        rule.onNodeWithText("На проверке").assertExists()
        tap("Добавить объект")
        tap("Кладовая")
        type("Адрес", "г. Москва, ул. Лесная, д. 12, корп. 2, кл. 8")
        type("Площадь, м²", "4,5")
        type("Кадастровый номер", "77:01:0004012:3345")
        tap("Добавить")
        // A cadastral number already on the list is refused; the next attempt with a new number
        // succeeds.
        waitFor("Этот объект уже добавлен")
        type("Кадастровый номер", "77:01:0004012:5120")
        tap("Добавить")
        waitFor("Кладовая, 4,5 м²")
        assertEquals("Объект добавлен и ждёт проверки", ShadowToast.getTextOfLatestToast())
        assertEquals(4, backend.backend.list("realEstate").size())
    }

    /**
     * Reads isEnabled of the second factor of this type; throws if the backend has none.
     */
    private fun factorOn(type: String) = data.getAsJsonArray("secondFactors").map { it.asJsonObject }
        .first { it.get("type").asString == type }.get("isEnabled").asBoolean

    @Test fun secondFactorsTurnOnWithTheRightCodeOnly() {
        openProfile("Двухфакторная аутентификация")
        tap("Код по СМС")
        waitFor("Мы отправили код на +79161234567")
        val code = data.getAsJsonObject("secondFactorCodes").get("PHONE").asString
        // Always differs from the issued code, so the first attempt must fail.
        type("Код", if (code == "000000") "111111" else "000000")
        tap("Подтвердить")
        waitFor("Неверный код")
        type("Код", code)
        tap("Подтвердить")
        rule.waitUntil(15_000) { factorOn("PHONE") }
        tap("Приложение-аутентификатор")
        tap("Скопировать ключ")
        val secret = data.get("totpSecret").asString
        // The code for the current 30-second step, computed from the secret the backend issued.
        type("Код из приложения", ProfileRoutes.totp(secret, System.currentTimeMillis() / 30_000))
        tap("Подтвердить")
        rule.waitUntil(15_000) { factorOn("TOTP") }
        tap("Код по эл. почте")
        // The flow ends with the email factor off in the backend.
        rule.waitUntil(15_000) { !factorOn("EMAIL") }
    }

    @Test fun appSettingsSendTheLanguageAndKeepTheCurrency() {
        // Only one supported locale, so the language list must offer exactly one radio button.
        data.getAsJsonObject("settings").add("supportedLocales", JsonArray().apply { add("EN") })
        openProfile("Настройки приложения")
        tap("Язык контента")
        waitFor("English")
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)).assertCountEquals(1)
        tap("English")
        // The choice is sent to the backend as lowercase en.
        rule.waitUntil(15_000) { data.getAsJsonObject("settings").get("language").asString == "en" }
        tap("Валюта")
        tap("Доллар США, $")
        assertEquals("USD", SharedPreferencesHelper.getCurrencyCode())
        back(2)
        // Back on the main screen, the same amount shows with the dollar sign, its digits grouped
        // by a no-break space.
        waitFor("4\u00A0870,35 $")
        SharedPreferencesHelper.setCurrencyCode("GBP") // no symbol for it: roubles
        openProfile("Выйти")
        // Going through the logout screen and back makes the main screen show the amount again,
        // now with the rouble sign.
        back(1)
        waitFor("4\u00A0870,35 ₽")
    }
}
