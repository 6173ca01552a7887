/*
 * Opens the url passed in the intent. A link whose path ends in .pdf goes to the PDF viewer and
 * this activity closes. Any other link loads in a web view inside the themed scaffold, whose back
 * icon finishes the activity.
 */
package ru.velrefen.app.screens.ifame

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.velrefen.R
import ru.velrefen.app.screens.pdf_viewer.PdfViewerActivity
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.VelrefenTheme

/** Shows the page at the extra "iframe_url" (an offer, a promotion) under the title "iframe_text". */
class IFrameActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing url becomes an empty string, not null, and is still passed on to the viewer or
        // the web view.
        val url = intent.getStringExtra("iframe_url").orEmpty()
        val title = intent.getStringExtra("iframe_text") ?: "Документ"
        // A web view shows no PDF: documents go to the app's PDF viewer.
        if (url.substringBefore('?').endsWith(".pdf")) {
            PdfViewerActivity.open(this, url, title)
            finish()
            // Returning skips setContent, so nothing is drawn before the activity closes.
            return
        }
        setContent {
            VelrefenTheme {
                ScaffoldBase(
                    topBar = {
                        AppTopBar(title = title, type = AppTopBarType.REGULAR_BAR,
                            onBackNew = ::finish, leftIconResId = R.drawable.ic_back)
                    },
                    errorDialogState = ErrorDialogState.Gone,
                    onErrorDialogDismiss = {},
                ) { padding ->
                    AndroidView({ WebView(it).apply { loadUrl(url) } }, Modifier.padding(padding).fillMaxSize())
                }
            }
        }
    }
}
