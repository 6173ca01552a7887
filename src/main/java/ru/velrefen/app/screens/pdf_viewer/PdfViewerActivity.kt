/*
 * Downloads a PDF on the IO dispatcher into a temp file in the cache directory. It counts the page
 * objects by scanning the raw bytes and draws each page to a bitmap with the platform PdfRenderer.
 * produceState holds the outcome as a Result, which is null while the work runs. The scaffold
 * shows a loading card, an error line, or the page count and page images. open starts the activity
 * and passes the url and title as extras.
 */
package ru.velrefen.app.screens.pdf_viewer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.theme.VelrefenTheme

/** The app's PDF viewer: downloads the document the backend serves at the url and shows its pages. */
class PdfViewerActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        setContent {
            VelrefenTheme {
                // Null while loading; a failure when the document can't be had.
                val document by produceState<Result<Document>?>(null, url) {
                    // runCatching turns any download failure, including a non-success status from
                    // check, into a failed Result. render swallows its own failures, so a file
                    // that downloads but can't be drawn still succeeds with no pages.
                    value = withContext(Dispatchers.IO) { runCatching { download(url).let { Document(it.pageCount(), render(it)) } } }
                }
                PaymentsScaffold(intent.getStringExtra(EXTRA_NAME).orEmpty(), ErrorDialogState.Gone, {}, ::finish) {
                    // While loading, only CardLoading is shown and the rest of the content is
                    // skipped.
                    val loaded = document ?: return@PaymentsScaffold CardLoading()
                    loaded.onFailure { SecondaryText("Не удалось открыть документ") }.onSuccess {
                        // The count comes from the text scan, not from the renderer, so a number
                        // still shows when no page rendered.
                        SecondaryText("PDF, страниц: ${it.pageCount}")
                        if (it.pages.isEmpty()) SecondaryText("Страницы не удалось отрисовать на этом устройстве")
                        it.pages.forEach { page -> Image(page.asImageBitmap(), null, Modifier.fillMaxWidth()) }
                    }
                }
            }
        }
    }

    /** Pages the platform's renderer drew; none where it can't draw them. */
    private class Document(val pageCount: Int, val pages: List<Bitmap>)

    /** The page objects of the file ("/Type /Page", not "/Pages"). */
    private fun File.pageCount() = Regex("/Type\\s*/Page(?!s)").findAll(readText(Charsets.ISO_8859_1)).count()

    private fun download(url: String): File {
        val file = File.createTempFile("document", ".pdf", cacheDir)
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            file.writeBytes(response.body!!.bytes())
        }
        return file
    }

    /**
     * Any failure, such as a file the renderer can't parse, yields an empty list rather than an
     * exception.
     */
    private fun render(file: File): List<Bitmap> = runCatching {
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).apply {
                        // Bitmaps are twice the page size in points, so a 612×792 page gives a
                        // 1224×1584 bitmap. The white fill comes first so that areas the page
                        // leaves undrawn are not transparent.
                        eraseColor(Color.WHITE)
                        page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }.getOrDefault(emptyList())

    companion object {
        const val EXTRA_URL = "pdf_url"
        const val EXTRA_NAME = "pdf_name"

        fun open(context: Context, url: String, name: String) {
            context.startActivity(
                Intent(context, PdfViewerActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_NAME, name)
            )
        }
    }
}
