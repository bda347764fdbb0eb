// Stand-in for the JetpackMvvm library, which no registry here serves: the interceptor that logs
// each request and response.
package me.hgj.jetpackmvvm.network.interceptor.logging

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Logs the method, URL and body of a request, then the code, time and body of its response.
 * Multipart bodies (file uploads) are not printed.
 */
class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method()} ${request.url()}${bodyText(request.body())}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        Log.d(
            TAG,
            "<-- ${response.code()} ${response.request().url()} (${tookMs}ms)\n" +
                response.peekBody(MAX_LOGGED_BODY).string()
        )
        return response
    }

    private fun bodyText(body: RequestBody?): String {
        if (body == null || body is MultipartBody) {
            return ""
        }
        val buffer = Buffer()
        body.writeTo(buffer)
        return "\n" + buffer.readUtf8()
    }

    companion object {
        private const val TAG = "LogInterceptor"
        private const val MAX_LOGGED_BODY = 1024L * 1024L
    }
}
