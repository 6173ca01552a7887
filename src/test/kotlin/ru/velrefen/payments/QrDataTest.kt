/*
 * Checks QrData.parse: fields after the header are read as key=value pairs split at the first "=",
 * and Sum is in kopecks. Null, text in another form, or a header with no fields gives null.
 */
package ru.velrefen.payments

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.velrefen.modern.ui.screens.payments.qr_scan.QrData

class QrDataTest {
    @Test fun readsThePaymentFieldsOfAQrCode() {
        // Surrounding spaces are dropped, 150050 becomes 1500.5, and the purpose keeps its own
        // "=".
        val qr = QrData.parse(" ST00012|Name=ООО «УК»|PersonalAcc=40702810|BankName=Банк|BIC=044525225|Sum=150050|Purpose=ЖКУ = ноябрь ")!!
        assertEquals(1500.5, qr.sum, 0.0)
        assertEquals("ЖКУ = ноябрь", qr.purpose)
        assertTrue(qr.isComplete)
        val unnamed = QrData.parse("ST00012|Name=ООО «УК»|PersonalAcc=40702810|BankName=Банк|BIC=044525225|Purpose=")!!
        // An empty purpose reads as null, and a missing Sum reads as 0.0.
        assertNull(unnamed.purpose)
        assertEquals(0.0, unnamed.sum, 0.0)
        assertFalse(QrData.parse("ST00012|Name=ООО «УК»|Sum=100")!!.isComplete)
        assertNull(QrData.parse("https://example.ru/pay"))
        assertNull(QrData.parse("ST00012"))
        assertNull(QrData.parse(null))
    }
}
