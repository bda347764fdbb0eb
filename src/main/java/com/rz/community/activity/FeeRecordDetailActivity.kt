/*
 * Shows the detail of one payment. initData reads the costId extra, fetches that record with
 * apiService.getDetailPay, and copies its fields into the layout's TextViews in the success
 * callback.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView
import com.rz.community.R
import com.rz.community.network.apiService

class FeeRecordDetailActivity : BaseActivity() {

    private var mCostId = 0

    override fun getLayoutResId(): Int = R.layout.activity_fee_record_detail

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("缴费详情")
    }

    override fun initData() {
        // Missing extras fall back to 0, and Bundle.getInt also returns 0 for an absent key, so
        // either way the request is sent with id 0.
        mCostId = intent.extras?.getInt("costId") ?: 0
        request({ apiService.getDetailPay(mCostId) }, {
            findViewById<TextView>(R.id.tvMoney).setText(it.pay_money)
            findViewById<TextView>(R.id.tvFeeType).setText(it.type_zh)
            findViewById<TextView>(R.id.tvFeeAddress).setText(it.vacancy_address)
            // Nullable fields fall back to a placeholder string, except pay_time, which falls back
            // to blank text.
            findViewById<TextView>(R.id.tvFeeSn).setText(it.order_num ?: "暂无")
            findViewById<TextView>(R.id.tvFeePayTime).setText(it.pay_time ?: "")
            findViewById<TextView>(R.id.tvCycle).setText(it.cost_month ?: "暂无")
            // Only a type of exactly "property" gets the area label; any other type, including
            // null, gets the usage label. tvUse shows area in both cases.
            if (it.type == "property") {
                findViewById<TextView>(R.id.tvUseName).setText("房屋面积")
            } else {
                findViewById<TextView>(R.id.tvUseName).setText("使用量")
            }
            findViewById<TextView>(R.id.tvUse).setText(it.area ?: "暂无")
            findViewById<TextView>(R.id.tvPrice).setText(it.price ?: "暂无")
            findViewById<TextView>(R.id.tvPayTotalMoney).setText("¥" + it.total_money)
            // Both null and an empty prefer_money show a fixed text instead of a currency sign
            // followed by nothing.
            if (it.prefer_money.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvPreferMoney).setText("无")
            } else {
                findViewById<TextView>(R.id.tvPreferMoney).setText("¥" + it.prefer_money)
            }
            findViewById<TextView>(R.id.tvPayType).setText(it.pay_type ?: "暂无")
            // pay_money is shown twice: raw in tvMoney above, and here with the currency sign.
            findViewById<TextView>(R.id.tvMoney1).setText("¥" + it.pay_money)
        })
    }
}
