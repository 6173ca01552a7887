/*
 * Drives each payments job through the running app by visible text and clicks, against the backend
 * that BackendRule holds. Tests edit that backend's JSON before opening a screen and read it back
 * to check what the app stored. Started activities are taken from Robolectric's shadow rather than
 * run. The shared steps come from the payments test kit: openPayments, click, scrollTo,
 * startedIntent, startedForResult and answer.
 */
package ru.velrefen.payments

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.velrefen.BackendRule
import ru.velrefen.app.screens.main.MainActivity
import ru.velrefen.app.screens.payment_widget.bulk_utilities.PaymentBulkUtilitiesWidgetActivity
import ru.velrefen.app.screens.payment_widget.invoice.PaymentInvoiceWidgetActivity
import ru.velrefen.app.screens.payment_widget.qr.PaymentQrWidgetActivity
import ru.velrefen.app.screens.payment_widget.single_utilities.PaymentSingleUtilitiesWidgetActivity
import ru.velrefen.app.screens.pdf_viewer.PdfViewerActivity

/** Each job of the payments section, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentsJobsTest {
    /**
     * Order 0 makes this the outer rule, so the backend is up before MainActivity launches and
     * stays up until it closes.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The backend's live JSON; what is changed here before a screen loads is what the app
     * receives.
     */
    private fun data() = backend.backend.data()

    @Test fun overviewShowsDebtsAndBillsWithTheirReceipts() {
        rule.openPayments()
        rule.waitForText("Коммунальные услуги: 4 870,35 ₽")
        rule.scrollTo("К оплате", 2)
        rule.waitForText("Долг 4 870,35 ₽")
        // Index 1 picks the second node with this text, not the first.
        rule.click("Услуги", 1)
        rule.waitForText("Замена смесителя на кухне")
        rule.click("Оплачены")
        rule.waitForText("Счёт № УК-2026-01012 · Оплачен")
        rule.click("Чеки (1)")
        rule.click("Чек об оплате по счёту 1012.pdf")
        // The viewer is only recorded as the next started intent; its screen is never built here.
        val viewer = rule.startedIntent()
        assertEquals(PdfViewerActivity::class.java.name, viewer.component?.className)
        assertTrue(viewer.getStringExtra(PdfViewerActivity.EXTRA_URL)!!.endsWith("/files/receipts/1012.pdf"))
    }

    @Test fun payAddsCommissionAndInsuranceAndHandlesTheWidgetsAnswer() {
        // A payment system the app doesn't know is left unset: the pay screen still opens.
        data().getAsJsonArray("terminalSettings")[0].asJsonObject.addProperty("paymentSystem", "SBP")
        rule.openPayments()
        rule.click("Оплатить", 0)
        rule.click("Оплатить 4 870,35 ₽")
        rule.click("Да")
        // Paying the whole debt from the overview goes to the bulk widget; answering it with
        // result code 1213 brings up the success dialog.
        val bulk = rule.startedForResult()
        assertEquals(PaymentBulkUtilitiesWidgetActivity::class.java.name, bulk.intent.component?.className)
        rule.answer(bulk, 1213)
        rule.waitForText("Оплата прошла успешно")
        rule.click("Закрыть")
        rule.scrollTo("К оплате", 2)
        rule.click("Оплатить", 0)
        rule.scrollTo("Оплата ЖКУ", 2)
        // 1 % of 4 870,35 is 48,7035, shown as 48,70, which is above the 10,00 floor.
        rule.waitForText("Комиссия 1,00 %: 48,70 ₽ (не менее 10,00 ₽)")
        rule.onNode(hasTestTag("checkbox_test_tag")).performClick()
        // Ticking the checkbox brings the total to 5 069,05, which is 198,70 above the debt: the
        // 48,70 commission plus 150,00.
        rule.waitForText("Оплатить 5 069,05 ₽")
        rule.click("Оплатить 5 069,05 ₽")
        rule.click("Да")
        val widget = rule.startedForResult()
        assertEquals(PaymentSingleUtilitiesWidgetActivity::class.java.name, widget.intent.component?.className)
        // A cancelled widget leaves no success dialog, and the same button pays again.
        rule.answer(widget, CANCELED)
        assertTrue(rule.hasNoText("Оплата прошла успешно"))
        rule.click("Оплатить 5 069,05 ₽")
        rule.click("Да")
        rule.answer(rule.startedForResult(), 1213)
        rule.waitForText("Оплата прошла успешно")
    }

    @Test fun invoiceCardShowsTheBillItsReceiptAndPays() {
        // Ties the balcony invoice to configuration item 102, which the invoice widget's intent is
        // checked to carry.
        data().getAsJsonArray("invoices").map { it.asJsonObject }.first { it["title"].asString == "Остекление балкона" }
            .addProperty("configurationItemId", 102)
        rule.openPayments()
        rule.click("Услуги", 1)
        rule.click("Замена смесителя на кухне")
        rule.waitForText("К оплате: ", substring = true)
        // The first invoice has no receipt, so no receipt button shows.
        assertTrue(rule.hasNoText("Чек"))
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        // The balcony invoice sits further down, so the list is scrolled to item 6 before the
        // click.
        rule.scrollTo("Замена смесителя на кухне", 6)
        rule.click("Остекление балкона")
        // The card shows the raw amount, while the pay button below shows it grouped and with
        // kopecks.
        rule.waitForText("К оплате: 23000 ₽")
        rule.click("Чек")
        assertTrue(rule.startedIntent().getStringExtra(PdfViewerActivity.EXTRA_URL)!!.endsWith("/files/receipts/1005.pdf"))
        // Matches only a clickable node showing the text and scrolls it into view before clicking.
        rule.onNode(shows("Оплатить") and hasClickAction()).performScrollTo().performClick()
        rule.waitForText("Оплатить 23 000,00 ₽")
        rule.click("Оплатить 23 000,00 ₽")
        rule.click("Да")
        val widget = rule.startedForResult().intent
        assertEquals(PaymentInvoiceWidgetActivity::class.java.name, widget.component?.className)
        assertEquals(102L, widget.getLongExtra("configurationItemId", 0))
    }

    @Test fun historyRepeatsAPaymentAndTariffsShowTheirFormulas() {
        rule.openPayments()
        rule.scrollTo("К оплате", 2)
        rule.click("История")
        rule.waitForText("12.12.2026 · Оплата ЖКУ · Ошибка")
        // Only utilities payments of account 5001 are expected to offer a repeat, so the number of
        // repeat buttons must equal their count in the data.
        val repeatable = data().getAsJsonArray("payments").map { it.asJsonObject }
            .count { it["personalAccountId"].asLong == 5001L && it["serviceType"].asString == "UTILITIES" }
        assertEquals(repeatable, rule.onAllNodes(shows("Повторить")).fetchSemanticsNodes().size)
        rule.click("Повторить")
        rule.waitForText("4 870,35 ₽")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.click("Тарифы")
        rule.waitForText("Холодное водоснабжение")
        // The heating tariff must not be listed.
        assertTrue(rule.hasNoText("Отопление"))
        rule.click("Холодное водоснабжение")
        rule.waitForText("V × T, где V — объём холодной воды", substring = true)
    }

    @Test fun receiptsSinceTheUsersCreationOpenInThePdfViewer() {
        // A later creation date hides the receipts of earlier months: the month before it stays
        // hidden, while the creation month and the months after it show.
        data().getAsJsonObject("user").addProperty("dateCreate", "2026-10-15")
        rule.openPayments()
        rule.scrollTo("К оплате", 2)
        rule.click("Квитанции")
        rule.waitForText("Квитанция за октябрь 2026")
        assertTrue(rule.hasNoText("Квитанция за сентябрь 2026"))
        rule.click("Квитанция за ноябрь 2026")
        // Builds the viewer from the captured intent with Robolectric, so the PDF actually loads
        // and reports its page count.
        launch(PdfViewerActivity::class.java, rule.startedIntent())
        rule.waitForText("PDF, страниц: 1")
    }

    @Test fun settingsStartTheAutoPaymentAndStorePaperReceipts() {
        rule.openPayments()
        rule.scrollTo("К оплате", 2)
        rule.click("Настройки")
        rule.click("Бумажные квитанции")
        rule.waitForText("Получатель: Смирнова Екатерина Андреевна")
        rule.onNode(hasTestTag("checkbox_test_tag")).performClick()
        // Unticking the paper receipts box must reach the backend as receiveReceiptByMail false on
        // the first personal account.
        rule.waitUntil(5_000) { !data().getAsJsonArray("personalAccounts")[0].asJsonObject["receiveReceiptByMail"].asBoolean }
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        rule.click("Бумажные квитанции")
        // Reopening the screen reads the setting back: the checkbox comes up off.
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("checkbox_test_tag") and isOff()).fetchSemanticsNodes().isNotEmpty() }
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.click("Автоплатёж")
        rule.click("условиями оферты", substring = true)
        // The offer link starts a screen with the offer PDF's address in its iframe_url extra.
        assertTrue(rule.startedIntent().getStringExtra("iframe_url")!!.endsWith("/files/offers/autopayment.pdf"))
        rule.click("Продолжить")
        rule.waitForText("Автоплатёж подключён")
        // Connecting is stored on the first autopayment as isOn true, and disconnecting below sets
        // it back to false.
        assertTrue(data().getAsJsonArray("autoPayments")[0].asJsonObject["isOn"].asBoolean)
        rule.click("Понятно")
        rule.click("Отключить автоплатёж")
        rule.click("Отключить")
        rule.waitForText("Автоплатёж отключён")
        assertTrue(!data().getAsJsonArray("autoPayments")[0].asJsonObject["isOn"].asBoolean)
    }

    @Test fun qrCodePaymentAsksTheMissingNameAndOpensTheWidget() {
        rule.openPayments()
        rule.clickQrButton()
        rule.click("Сканировать QR-код")
        // The scanner's answer arrives as the qr_result extra; the payload has no purpose field,
        // so the app asks for one next.
        rule.answer(rule.startedForResult(), Activity.RESULT_OK, Intent().putExtra("qr_result",
            "ST00012|Name=ООО «Домофон-Сервис»|PersonalAcc=40702810938000012345|BankName=ПАО Сбербанк|BIC=044525225|Sum=45000"))
        rule.onNode(hasSetTextAction()).performTextInput("Обслуживание домофона")
        rule.click("Продолжить")
        // Sum 45000 is read in kopecks and shown as 450,00 ₽.
        rule.waitForText("450,00 ₽")
        rule.click("Оплатить")
        val widget = rule.startedForResult().intent
        assertEquals(PaymentQrWidgetActivity::class.java.name, widget.component?.className)
        // The newest stored QR payment carries the typed purpose, and the widget's page URL ends
        // with that payment's id.
        val stored = data().getAsJsonArray("qrPayments").last().asJsonObject
        assertEquals("Обслуживание домофона", stored["purpose"].asString)
        assertTrue(widget.getStringExtra("widgetInstanceUrl")!!.endsWith("/files/widgets/qr/${stored["id"].asLong}.html"))
    }
}
