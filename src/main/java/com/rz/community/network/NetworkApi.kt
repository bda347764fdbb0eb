/*
 * Holds the app's network setup. The top-level apiService and apiService1 lazily create ApiService
 * clients through NetworkApi.INSTANCE, one for each base URL. NetworkApi fills in the OkHttp and
 * Retrofit builders through setHttpClientBuilder and setRetrofitBuilder. The client persists
 * cookies, caches responses on disk, runs the token, server, cache and log interceptors in that
 * order, and times out after 15 seconds per phase. Bodies are parsed with default Gson.
 */
package com.rz.community.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import me.hgj.jetpackmvvm.network.interceptor.CacheInterceptor
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Created once, on first access; with SYNCHRONIZED, concurrent first calls wait for that single
 * instance instead of building two.
 */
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

/**
 * 描述 : 这里实现网络请求的配置
 */
/**
 *这里使⽤了Kotlin的⻛格来实现单例
 */
class NetworkApi : BaseNetworkApi() {

    /**
     * Built on first use; cookies are held in SetCookieCache and written through to shared
     * preferences, so they survive process restarts.
     */
    val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(appContext)
        )
    }


    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder
            .apply {
                //设置缓存配置 缓存最大10M
                cache(Cache(File(appContext.cacheDir, "cxk_cache"), 10 * 1024 * 1024))


                //添加cookies自动持久化
                cookieJar(cookieJar)
                // Interceptors run in the order they are added, so ServerInterceptor,
                // CacheInterceptor and LogInterceptor all see the request with the token header
                // already on it.
                addInterceptor(MyHeadInterceptor())
                addInterceptor(ServerInterceptor())
                //设置缓存拦截器
                addInterceptor(CacheInterceptor())
                addInterceptor(LogInterceptor())
                //设置超时时间
                connectTimeout(
                    TIME_OUT,
                    TimeUnit.SECONDS
                )
                readTimeout(
                    TIME_OUT,
                    TimeUnit.SECONDS
                )
                writeTimeout(
                    TIME_OUT,
                    TimeUnit.SECONDS
                )
            }
        // apply mutates the builder in place, so the builder passed in is the one returned.
        return builder
    }

    /**
     * 伴生对象
     */
    companion object {
        /**
         * Both top-level services are created through this single instance.
         */
        val INSTANCE: NetworkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkApi()
        }

        /**
         * The unit is seconds; connect, read and write each get their own 15-second limit.
         */
        private const val TIME_OUT: Long = 15// 网络请求超时时间 15 秒
    }

    /**
     * Gson is used with default settings, so JSON keys map to field names with no custom adapters.
     */
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        return builder.apply {
            addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .create()
                )
            )

        }
    }


}
