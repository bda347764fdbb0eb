package com.rz.community

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.lzy.okgo.OkGo
import com.rz.community.network.ServerInterceptor
import me.hgj.jetpackmvvm.base.appContext
import okhttp3.OkHttpClient

class App : Application() {

    companion object {
        /**
         * The application context, set in onCreate before any screen or preference reads it.
         */
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        appContext = this
        // What utilcodex's manifest provider does: ActivityUtils then tracks this App's screens
        Utils.init(this)
        OkGo.getInstance().init(this)
            .setOkHttpClient(OkHttpClient.Builder().addInterceptor(ServerInterceptor()).build())
    }
}
