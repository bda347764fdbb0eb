// Stand-in for the JetpackMvvm library, which no registry here serves: the response shape that
// ApiResponse fills in.
package me.hgj.jetpackmvvm.network

/**
 * A server answer: whether it succeeded, its code, its data and its message.
 */
abstract class BaseResponse<T> {

    abstract fun isSucces(): Boolean

    abstract fun getResponseCode(): Int

    abstract fun getResponseData(): T

    abstract fun getResponseMsg(): String
}
