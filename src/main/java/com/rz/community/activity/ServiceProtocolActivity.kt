/*
 * Service agreement screen: it loads its layout, sets the title and closes on the back icon, and
 * initData fetches nothing.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView

import com.rz.community.R

/**
 * 服务协议
 */
class ServiceProtocolActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "服务协议"
    }

    override fun getLayoutResId() = R.layout.activity_service_protocol


}
