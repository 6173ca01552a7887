// Stand-in for the camera QR scanner (the camera is a device): the resident types the text the
// code holds, and it is answered as the scan result.
package ru.velrefen.app.screens.newregistration.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.PrimaryButton
import ru.velrefen.modern.ui.theme.VelrefenTheme

class ScanQrActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VelrefenTheme {
                var text by rememberSaveable { mutableStateOf("") }
                PaymentsScaffold("Сканирование QR-кода", ErrorDialogState.Gone, {}, ::finish) {
                    OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("Текст QR-кода") })
                    PrimaryButton("Готово", enabled = text.isNotBlank()) {
                        setResult(RESULT_OK, Intent().putExtra(EXTRA_QR_RESULT, text))
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_QR_RESULT = "qr_result"

        /** [source] is the route of the screen that asks for the scan. */
        fun getIntent(context: Context, source: String): Intent =
            Intent(context, ScanQrActivity::class.java).putExtra("source", source)
    }
}
