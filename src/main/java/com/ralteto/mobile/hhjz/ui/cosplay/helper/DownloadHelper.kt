/*
 * Downloads a file over its own Retrofit and OkHttp stack, which has 30-second connect, read and
 * write timeouts and the project's parameter and header interceptors. The stack is built once, on
 * first access to the object. download passes the request URL and params to NewApiService, writes
 * the response body to the given path, and reports the outcome as an HttpResponse. That response
 * is built from JSON through the Converter, with errorCode "0" for success or "-1" plus the
 * exception message for failure.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import com.ralteto.mobile.hhjz.network.HeaderInterceptor
import com.ralteto.mobile.hhjz.api.NewApiService
import com.ralteto.mobile.hhjz.network.ParamsInterceptor
import com.ralteto.mobile.hhjz.ui.cosplay.widget.webview.Converter
import com.ralteto.mobile.hhjz.ui.cosplay.widget.webview.DefaultConverter
import com.ralteto.mobile.hhjz.ui.cosplay.widget.webview.HttpRequest
import com.ralteto.mobile.hhjz.ui.cosplay.widget.webview.HttpResponse
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

object DownloadHelper {

    private var converter: Converter? = null
    private val mApiService: NewApiService

    init {
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(ParamsInterceptor())
                .addInterceptor(HeaderInterceptor())
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()

        mApiService = retrofit.create(NewApiService::class.java)
    }

    /**
     * JSONObject.quote escapes msg and adds its surrounding quotes, so a message a"b becomes
     * "a\"b". code is inserted unescaped, so it must not contain quotes.
     */
    private fun <T : HttpResponse> buildResponse(code: String, msg: String, type: Class<T>): T {
        val metaJson = """
            {
                "errorCode": "$code",
                "errorMsg": ${JSONObject.quote(msg)}
            }
        """.trimIndent()
        return getConverter().fromJson(metaJson, type)
    }

    /**
     * While converter is null, every call creates a new DefaultConverter.
     */
    private fun getConverter(): Converter = converter ?: DefaultConverter.create()

    /**
     * Never throws an Exception to the caller except on cancellation; failures return a "-1"
     * response. Progress reports only 0.0 and 1.0, and 1.0 comes even on failure.
     */
    suspend fun download(request: HttpRequest, filePathName: String, progress: ((Double) -> Unit)? = null): HttpResponse {
        try {
            progress?.invoke(0.0)
            val res = mApiService.download(request.buildUrl(), request.params())
            // use closes the response body even when reading or writing throws.
            res.use { body ->
                val file = File(filePathName)
                body.byteStream().use { input ->
                    file.writeBytes(input.readBytes())
                }
            }
            return buildResponse("0", "success", HttpResponse::class.java)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of becoming a "-1"
            // response.
            throw e
        } catch (e: Exception) {
            // A null exception message becomes the text "null".
            return buildResponse("-1", "${e.message}", HttpResponse::class.java)
        } finally {
            // Runs after the return value is built, on success, failure or cancellation.
            progress?.invoke(1.0)
        }
    }
}
