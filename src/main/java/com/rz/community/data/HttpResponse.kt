/*
 * Wraps a typed result with an error code and message, both mutable.
 */
package com.rz.community.data

data class HttpResponse<T>(
    var errorCode: String = "",
    val result: T,
    var errorMsg: String = ""
)
