/*
 * Shows the unpaid fee items for one vacancy, lets the user tick items one by one or all at once,
 * keeps a running total, and creates a payment order from the ticked items. initData reads the
 * launch bundle, fills the header and loads the list. initView wires row clicks to the fee detail
 * screen and checkbox changes to the total. It also wires the pay button to order creation, whose
 * returned order id goes to the payment screen. mTotalPay must stay equal to the sum of the
 * checked items' amounts, which both checkbox handlers maintain.
 */
package com.rz.community.activity

import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ActivityUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.rz.community.R
import com.rz.community.adapter.PayByMonthAdapter
import com.rz.community.data.PayBean
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import kotlinx.android.synthetic.main.activity_pay_by_month.*

/**
 * 按月支付
 */
class PayByMonthActivity : BaseActivity() {
    private var mBindId: Int = 0
    // Sums go through BigDecimal built from the doubles' string forms, so 0.1 plus 0.2 yields 0.3
    // rather than 0.30000000000000004.
    private var mTotalPay: Double = 0.0
    private var mVacancyId: Int = 0
    private var mVillageName = ""
    private var mVacancyAddress = ""
    private var mType = ""
    val mAdapter by lazy { PayByMonthAdapter() }
    override fun getLayoutResId() = R.layout.activity_pay_by_month

    override fun initData() {
        intent?.extras?.let { bundle ->
            mBindId = bundle.getInt("bindId")
            mVillageName = bundle.getString("villageName", "")
            mVacancyAddress = bundle.getString("vacancyAddress", "")
            mType = bundle.getString("type", "")
            mVacancyId = bundle.getInt("vacancyId")
        }
        tvVillageName.text = mVillageName
        tvVacancyAddress.text = mVacancyAddress

        request(
            { apiService.vacancyPayList(mType, mVacancyId) },
            {
                mAdapter.setList(it.data)
            })
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "待缴费"

        mAdapter.setOnItemClickListener { adapter, view, position ->
            ActivityUtils.startActivity(
                bundleOf(
                    "costId" to mAdapter.getItem(position).cost_id
                ),
                FeeDetailActivity::class.java
            )
        }

        mAdapter.mOnCheckedChangeListener = object : PayByMonthAdapter.OnCheckedChangeListener {
            override fun onCheckedChange(
                checkBox: CheckBox,
                buttonView: CompoundButton,
                isChecked: Boolean,
                position: Int
            ) {
                // Programmatic checks, such as row rebinding or notifyDataSetChanged, happen
                // without a press, so only user taps change the total.
                if (!buttonView.isPressed) {
                    return
                }
                val item = mAdapter.getItem(position)
                item.isChecked = isChecked
                // If pay_money does not parse, the item's flag still changes but the total stays
                // the same.
                kotlin.runCatching { item.pay_money.toDouble() }.onSuccess {
                    if (isChecked) {
                        mTotalPay = (mTotalPay.toBigDecimal() + it.toBigDecimal()).toDouble()
                        // firstOrNull returns null only when every row is checked, so select-all
                        // is ticked then. Its own listener ignores this because it is not pressed.
                        mAdapter.data.firstOrNull { !it.isChecked }
                            ?: run { checkboxAll.isChecked = true }
                    } else {
                        mTotalPay = (mTotalPay.toBigDecimal() - it.toBigDecimal()).toDouble()
                        // Unticking any single row clears select-all, again without triggering its
                        // listener.
                        checkboxAll.isChecked = false
                    }
                }
                tvMoney.text = "¥${mTotalPay}"
            }
        }
        rvPay.adapter = mAdapter
        checkboxAll.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // The total is rebuilt from zero. Ticking gives the sum of all parsable amounts, and
            // unticking leaves 0.
            mTotalPay = 0.0
            mAdapter.data.forEach {
                it.isChecked = isChecked
                if (isChecked) {
                    kotlin.runCatching { it.pay_money.toDouble() }.onSuccess {
                        mTotalPay = (mTotalPay.toBigDecimal() + it.toBigDecimal()).toDouble()
                    }
                }
            }
            // Rows are redrawn so their checkboxes show the new flags.
            mAdapter.notifyDataSetChanged()
            tvMoney.text = "¥${mTotalPay}"
        }

        tvPay.setOnClickListener {
            // A zero total, with nothing ticked or only zero or unparsable amounts, shows a toast
            // instead of creating an order.
            if (mTotalPay > 0) {
                val list = arrayListOf<Int>()
                mAdapter.data.forEach { if (it.isChecked) list.add(it.cost_id) }
                request(
                    { apiService.createOrder(mBindId, list, mTotalPay, mVacancyId) },
                    { jsonObject ->
                        kotlin.runCatching { Gson().fromJson<PayBean>(jsonObject.toString()) }
                            .onSuccess {
                                // Only order_id comes from the response. The amount and vacancy id
                                // come from this screen's state.
                                ActivityUtils.startActivity(
                                    bundleOf("payBean" to PayBean(it.order_id, mTotalPay, mVacancyId)),
                                    PayOrderActivity::class.java
                                )
                            }
                    }, isShowDialog = true, loadingMessage = "创建订单中")
            } else {
                mContext.toast("请选择要支付的项目")
            }
        }
    }

}
