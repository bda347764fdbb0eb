/*
 * Wraps the server's code, msg and data envelope for the MVVM network layer, which treats only
 * code 200 as success.
 */
package com.rz.community.data

import me.hgj.jetpackmvvm.network.BaseResponse

data class ApiResponse<T>(
    var code: Int,
    var msg: String,
    var data:T
) : BaseResponse<T>(){
    override fun isSucces(): Boolean {
        return code==200
    }
    override fun getResponseCode(): Int {
        return code
    }
    override fun getResponseData(): T {
        return data
    }
    override fun getResponseMsg(): String {
        return msg
    }
}
