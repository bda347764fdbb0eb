/*
 * Confirmation shown after AddHouseActivity binds a house; the back icon and the button both just
 * close it, and it loads nothing.
 */
package com.rz.community.activity

import com.rz.community.R
import kotlinx.android.synthetic.main.activity_add_house_success.*

class AddHouseSuccessActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_add_house_success

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "绑定房屋"
        btnBack.setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
