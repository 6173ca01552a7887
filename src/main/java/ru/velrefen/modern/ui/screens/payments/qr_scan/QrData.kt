package ru.velrefen.modern.ui.screens.payments.qr_scan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fields of a payment QR code (GOST R 56042: "ST00012|Name=...|PersonalAcc=...|Sum=150000|...").
 * [sum] is in roubles (the code holds kopecks); [purpose] is what is paid for.
 */
@Parcelize
data class QrData(val fields: Map<String, String>) : Parcelable {
    val name get() = fields["Name"]
    val personalAcc get() = fields["PersonalAcc"]
    val bankName get() = fields["BankName"]
    val bic get() = fields["BIC"]
    val payeeInn get() = fields["PayeeINN"]
    val payerAccount get() = fields["PersAcc"]
    val purpose get() = fields["Purpose"]?.takeIf { it.isNotBlank() }
    val sum: Double get() = (fields["Sum"]?.toLongOrNull() ?: 0L) / 100.0

    /** Whether the code names whom to pay: the payee, its account, bank and BIC. */
    val isComplete get() = REQUIRED.all { !fields[it].isNullOrBlank() }

    companion object {
        private val REQUIRED = listOf("Name", "PersonalAcc", "BankName", "BIC")

        /** The fields of [text], or null when it is not a payment QR code ("ST0001" and the encoding). */
        fun parse(text: String?): QrData? {
            val parts = text?.trim()?.split('|') ?: return null
            if (parts.size < 2 || !parts[0].startsWith("ST0001")) return null
            return QrData(parts.drop(1).mapNotNull { part ->
                part.split('=', limit = 2).takeIf { it.size == 2 }?.let { (key, value) -> key.trim() to value.trim() }
            }.toMap())
        }
    }
}
