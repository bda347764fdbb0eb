// Stand-in for the OkGo library, which no registry here serves: HTTP requests on OkHttp with
// callbacks on the main thread.
package com.lzy.okgo

import android.app.Application
import com.lzy.okgo.request.PostRequest
import okhttp3.OkHttpClient

/**
 * The app sets it up once with init and, if it wants its own client, setOkHttpClient; without
 * one, requests go through a plain OkHttpClient.
 */
class OkGo private constructor() {

    var context: Application? = null
        private set

    @Volatile
    private var client: OkHttpClient? = null

    fun init(app: Application): OkGo {
        context = app
        return this
    }

    fun setOkHttpClient(client: OkHttpClient): OkGo {
        this.client = client
        return this
    }

    fun getOkHttpClient(): OkHttpClient = client ?: defaultClient

    companion object {

        private val instance = OkGo()

        private val defaultClient: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun getInstance(): OkGo = instance

        @JvmStatic
        fun <T> post(url: String): PostRequest<T> = PostRequest(url)
    }
}
