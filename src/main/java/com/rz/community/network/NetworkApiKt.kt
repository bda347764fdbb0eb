@file:JvmName("NetworkApiKt")

package com.rz.community.network

import kotlin.LazyThreadSafetyMode

val apiService: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    //lazy 默认是线程安全的！
    NetworkApi.INSTANCE.getApi(
        ApiService::class.java,
        ApiService.SERVER_URL
    )
}

val apiService1: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    //lazy 默认是线程安全的！
    NetworkApi.INSTANCE.getApi(
        ApiService::class.java,
        ApiService.SERVER_URL1
    )
}
