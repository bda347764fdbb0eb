/*
 * Shows the details of a single fee, identified by a "costId" extra, by asking
 * apiService.getDetailPay for it and writing the returned fields into the layout's views. initData
 * reads the id and starts the request, and the result lambda then fills each view. initView only
 * wires the back button and sets the title. Missing optional fields are shown as placeholder text.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.rz.community.R
import com.rz.community.ext.gone
import com.rz.community.ext.visible
import com.rz.community.network.apiService

class FeeDetailActivity : BaseActivity() {

    private var mCostId = 0

    override fun initData() {
        // With no extras, or no "costId" key, the id falls back to 0, and that value is still sent
        // to getDetailPay.
        mCostId = intent.extras?.getInt("costId") ?: 0
        request({
            apiService.getDetailPay(mCostId)
        }, {
            findViewById<TextView>(R.id.tvMoney).text = it.pay_money
            findViewById<TextView>(R.id.tvFeeType).text = it.type_zh
            findViewById<TextView>(R.id.tvTotalMoney).text = "${it.total_money}元"
            findViewById<TextView>(R.id.tvFeeAddress).text = it.vacancy_address
            findViewById<TextView>(R.id.tvMonth).text = it.cost_month ?: "暂无"
            // The label for tvUse changes with the fee type: "property" fees label it as house
            // area, and every other type labels it as usage.
            if (it.type == "property") {
                findViewById<TextView>(R.id.tvUseName).text = "房屋面积"
            } else {
                findViewById<TextView>(R.id.tvUseName).text = "使用量"
            }
            findViewById<TextView>(R.id.tvUse).text = it.area ?: "暂无"
            findViewById<TextView>(R.id.tvPrice).text = it.price ?: "暂无"
            findViewById<TextView>(R.id.tvTotalMoney1).text = "¥${it.total_money}"
            // The discount has three cases: null or empty shows a "none" text, "0" is shown as is
            // with no sign, and any other value such as "12" becomes "-¥12".
            if (it.prefer_money.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvPreferMoney).text = "无"
            } else {
                if (it.prefer_money == "0"){
                    findViewById<TextView>(R.id.tvPreferMoney).text = "${it.prefer_money}"
                }else{
                    findViewById<TextView>(R.id.tvPreferMoney).text = "-¥${it.prefer_money}"
                }
            }
            // The reason row is hidden when there is no explanation, so an empty row is never
            // shown.
            if (it.explain.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rlReason).gone()
            } else {
                findViewById<RelativeLayout>(R.id.rlReason).visible()
                findViewById<TextView>(R.id.tvPreferReason).text = it.explain
            }
            findViewById<TextView>(R.id.tvMoney1).text = "¥${it.pay_money}"
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "缴费详情"
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fee_detail
    }
}
