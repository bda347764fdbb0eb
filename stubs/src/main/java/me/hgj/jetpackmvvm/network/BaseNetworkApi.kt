// Stand-in for the JetpackMvvm library, which no registry here serves: the base class NetworkApi
// extends to build its Retrofit services.
package me.hgj.jetpackmvvm.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds Retrofit services on one shared OkHttpClient. A subclass adjusts both builders by
 * overriding setHttpClientBuilder and setRetrofitBuilder.
 */
abstract class BaseNetworkApi {

    private val okHttpClient: OkHttpClient by lazy {
        setHttpClientBuilder(OkHttpClient.Builder()).build()
    }

    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)
    }

    open fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    open fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder
}
