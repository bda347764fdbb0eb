// Stand-in for the OkGo library, which no registry here serves: a POST request, sent as a form,
// or as multipart when files are added.
package com.lzy.okgo.request

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import java.io.File
import java.io.IOException
import java.net.URLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Collects params, headers and files, then execute sends the request on OkGo's client. The
 * callback runs on the main thread: onSuccess for a 2xx answer, onError otherwise, then onFinish.
 */
class PostRequest<T>(private val url: String) {

    private val params = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    private val fileParams = ArrayList<Pair<String, File>>()

    fun params(key: String, value: String): PostRequest<T> {
        params[key] = value
        return this
    }

    fun headers(key: String, value: String): PostRequest<T> {
        headers[key] = value
        return this
    }

    fun addFileParams(key: String, files: List<File>): PostRequest<T> {
        for (file in files) {
            fileParams.add(key to file)
        }
        return this
    }

    /**
     * Sends at once with no start callback and no upload progress, unlike OkGo, which calls
     * onStart before the request and reports upload progress to the callback.
     */
    fun execute(callback: StringCallback) {
        val request = Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .post(buildBody())
            .build()
        val mainHandler = Handler(Looper.getMainLooper())
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    // The error response carries neither the exception nor the HTTP response,
                    // unlike OkGo, whose error Response exposes the exception.
                    callback.onError(Response(null))
                    callback.onFinish()
                }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = try {
                    response.body()?.string()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                mainHandler.post {
                    if (response.isSuccessful) {
                        callback.onSuccess(Response(body))
                    } else {
                        callback.onError(Response(body))
                    }
                    callback.onFinish()
                }
            }
        })
    }

    private fun buildBody(): RequestBody {
        if (fileParams.isEmpty()) {
            val form = FormBody.Builder()
            for ((key, value) in params) {
                form.add(key, value)
            }
            return form.build()
        }
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            multipart.addFormDataPart(key, value)
        }
        for ((key, file) in fileParams) {
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            multipart.addFormDataPart(key, file.name, RequestBody.create(MediaType.parse(type), file))
        }
        return multipart.build()
    }
}
