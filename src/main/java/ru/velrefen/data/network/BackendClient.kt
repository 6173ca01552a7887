package ru.velrefen.data.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew

/**
 * The app's HTTP client for the resident's backend: JSON in and out, answers delivered on the main
 * thread, failures as [ErrorModelNew] (HTTP 401 is the logout case). The backend's address is one
 * setting, by default this machine's stand-in.
 */
@Singleton
class BackendClient @Inject constructor(@ApplicationContext private val context: Context) {

    private val client = OkHttpClient()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val baseUrl: String
        get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(KEY_BASE_URL, null) ?: context.getString(R.string.backend_base_url)

    /** Sends the request and calls back on the main thread with the answer parsed as [type]. */
    fun <T> call(
        method: String,
        path: String,
        type: Type,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null,
        onSuccess: (T) -> Unit,
        onFailure: (ErrorModelNew) -> Unit,
    ) {
        client.newCall(request(method, path, query, body)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val error = ErrorModelNew(code = 0, errorMessage = e.message, error = e.message)
                mainHandler.post { onFailure(error) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.use { it.body?.string().orEmpty() }
                if (response.isSuccessful) {
                    val value: T = gson.fromJson(text.ifEmpty { "null" }, type)
                    mainHandler.post { onSuccess(value) }
                } else {
                    val error = toError(response.code, text)
                    mainHandler.post { onFailure(error) }
                }
            }
        })
    }

    /** The same request for coroutine callers such as paging sources: the value or the error. */
    suspend fun <T> await(
        method: String,
        path: String,
        type: Type,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null,
    ): Result<T> = suspendCancellableCoroutine { continuation ->
        call<T>(method, path, type, query, body,
            onSuccess = { continuation.resume(Result.success(it)) },
            onFailure = { continuation.resume(Result.failure(BackendException(it))) })
    }

    private fun request(method: String, path: String, query: Map<String, Any?>, body: Any?): Request {
        val url = (baseUrl + path).toHttpUrl().newBuilder().apply {
            query.forEach { (name, value) -> value?.let { addQueryParameter(name, it.toString()) } }
        }.build()
        val requestBody = if (method == "GET") null else gson.toJson(body).toRequestBody(JSON)
        return Request.Builder().url(url).method(method, requestBody).build()
    }

    private fun toError(code: Int, text: String): ErrorModelNew {
        val message = runCatching { JsonParser.parseString(text).asJsonObject.get("message")?.asString }.getOrNull()
        return ErrorModelNew(code = code, errorMessage = message, error = message)
    }

    /** A backend failure carried through a [Result]. */
    class BackendException(val errorModel: ErrorModelNew) : Exception(errorModel.errorMessage)

    companion object {
        private const val PREFERENCES = "backend"
        private const val KEY_BASE_URL = "base_url"
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** Points the app at another backend address (the setting the tests and a run may change). */
        fun setBaseUrl(context: Context, url: String) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_BASE_URL, url).apply()
        }
    }
}
