/*
 * Adds a token header, read from Preference anew for every request, to each outgoing OkHttp
 * request.
 */
package com.rz.community.network

import com.rz.community.util.Preference
import okhttp3.Interceptor
import okhttp3.Response

class MyHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = Preference.getValue("token", "")
        val request = chain.request()
        val builder = request.newBuilder()
        // addHeader appends rather than replaces the header.
        builder.addHeader("token", token)
        return chain.proceed(builder.build())
    }
}
