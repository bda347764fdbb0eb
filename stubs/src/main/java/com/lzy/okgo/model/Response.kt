// Stand-in for the OkGo library, which no registry here serves: the answer handed to a callback.
package com.lzy.okgo.model

/**
 * The response body as text, or null when the request failed before one arrived.
 */
class Response<T>(private val bodyValue: T?) {

    fun body(): T? = bodyValue
}
