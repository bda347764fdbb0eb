package com.rz.community.activity

import com.google.android.material.tabs.TabLayoutMediator
import com.rz.community.R
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.util.ApiConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    companion object {
        /**
         * WeChat payment result handed back by WXPayEntryActivity: 1 paid, 0 not paid, -1 none.
         * PayOrderActivity reads it and resets it to -1.
         */
        var payResult = -1

        /**
         * WeChat API used by PayOrderActivity to send its PayReq; set when this screen starts.
         */
        var api: IWXAPI? = null
    }

    private val mAdapter by lazy { MainTabAdapter(this) }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initView() {
        viewPagerMain.adapter = mAdapter
        // Each tab shows the title and icon view built by the adapter.
        TabLayoutMediator(tabLayoutMain, viewPagerMain) { tab, position ->
            tab.customView = mAdapter.getTabView(position, tabLayoutMain, mContext)
        }.attach()
    }

    override fun initData() {
        api = WXAPIFactory.createWXAPI(applicationContext, ApiConfig.APP_ID)
        api?.registerApp(ApiConfig.APP_ID)
    }
}
