/*
 * Checks the rules behind the payments screens: each test edits the backend's JSON before the app
 * loads it, then reads what the screen shows or what the app wrote back. Chips are found by
 * combining shows matchers, so one node must carry every listed text at once.
 */
package ru.velrefen.payments

import com.google.gson.JsonArray
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.BackendRule
import ru.velrefen.app.screens.main.MainActivity

/** The rules the payments jobs rest on: filters and their badges, what shows when, confirmations, errors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentsRulesTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun data() = backend.backend.data()

    /**
     * Reads isOn of the autopayment with this id from the backend; throws if no autopayment has
     * that id.
     */
    private fun autoPaymentIsOn(id: Long) =
        data().getAsJsonArray("autoPayments").map { it.asJsonObject }.first { it["id"].asLong == id }["isOn"].asBoolean

    /** The second address's chip: its accounts only. */
    private fun AppRule.showSecondAddress() {
        // Clicks that address's chip and waits until its own account line shows.
        onNode(shows("ул. Молодёжная, 8, кв. 112") and hasClickAction()).performScrollTo().performClick()
        waitForText("Коммунальные услуги · ЛС 5047789012")
    }

    @Test fun chipsFilterAddressesAndBillsAndCountWhatTheyFilter() {
        // Read before the app runs, so the expected badge counts come from the same data the app
        // loads.
        val statuses = data().getAsJsonArray("invoices").map { it.asJsonObject["status"].asString }
        // The first address has no short form, so no chip: the second address's chip is still its own.
        data().getAsJsonArray("configurationItems")[0].asJsonObject.getAsJsonObject("address").remove("shortLocation")
        rule.openPayments(shownAddress = "ул. Молодёжная, 8, кв. 112")
        rule.showSecondAddress()
        // With the second address chosen, the first address's account and its debt heading are
        // gone.
        assertTrue(rule.hasNoText("К оплате") && rule.hasNoText("ЛС 7700123456", substring = true))
        rule.click("Услуги", 1)
        rule.waitUntil(5_000) {
            // The unpaid chip's badge, on the same node as its label, must equal the number of
            // invoices whose status is not paid.
            rule.onAllNodes(shows("Не оплачены") and shows("${statuses.count { it != "paid" }}")).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNode(hasClickAction() and shows("Оплачены") and shows("${statuses.count { it == "paid" }}")).performClick()
        rule.waitForText("Счёт № УК-2026-01012 · Оплачен")
        // Once the list is filtered to paid, no unpaid invoice line remains.
        assertTrue(rule.hasNoText("· Не оплачен", substring = true))
    }

    @Test fun capitalRepairShowsOnlyWhileSwitchedOn() {
        // With repair switched off, no capital repair line shows even after the accounts have
        // loaded.
        data().getAsJsonObject("properties").addProperty("isRepairActive", false)
        rule.openPayments()
        rule.scrollTo("К оплате", 2)
        rule.waitForText("Коммунальные услуги · ЛС 7700123456")
        assertTrue(rule.hasNoText("Капитальный ремонт", substring = true))
    }

    @Test fun autoPaymentStopsOnlyOnceConfirmedAndReadsBackAsOff() {
        rule.openPayments()
        rule.showSecondAddress()
        rule.click("Настройки")
        rule.click("Автоплатёж")
        rule.waitForText("Автоплатёж включён")
        rule.click("Отключить автоплатёж")
        // Cancelling the confirmation leaves autopayment 9002 on.
        rule.click("Отмена")
        assertTrue(autoPaymentIsOn(9002))
        rule.click("Отключить автоплатёж")
        rule.click("Отключить")
        rule.waitForText("Автоплатёж отключён")
        assertTrue(!autoPaymentIsOn(9002))
        rule.click("Понятно")
        // After the success dialog, the screen reads the state back as off.
        rule.waitForText("Автоплатёж выключен")
    }

    @Test fun failedLoadRetriesAndUnverifiedResidentGetsTheVerificationRequest() {
        data().addProperty("isVerified", false)
        // Kept so the same object can be put back; without it, the first load fails and offers a
        // retry.
        val properties = data().remove("properties")
        rule.onNodeWithText("Платежи").performClick()
        rule.waitForText("Повторить")
        data().add("properties", properties)
        rule.click("Повторить")
        // The retried load succeeds and, with isVerified false, shows the verification prompt.
        rule.waitForText("Адрес не подтверждён")
        rule.click("Отправить заявку")
        rule.waitForText("Подтверждение адреса проживания")
    }

    @Test fun noBillsLeadToTheServicesSection() {
        // With no invoices at all, the services tab offers a way to the services section, started
        // as MainActivity with the SERVICES section extra.
        data().add("invoices", JsonArray())
        rule.openPayments()
        rule.click("Услуги", 1)
        rule.click("К услугам")
        assertEquals("SERVICES", rule.startedIntent().getStringExtra("MainActivity.EXTRA_SECTION"))
    }
}
