package com.rz.community.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When the system property "community.server" names a server (e.g. http://127.0.0.1:8080/), every
 * request goes to its scheme, host and port, keeping its own path and query. Unset, requests are
 * left as they are.
 */
class ServerInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty("community.server")?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(request)
        val url = request.url().newBuilder()
            .scheme(server.scheme())
            .host(server.host())
            .port(server.port())
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
