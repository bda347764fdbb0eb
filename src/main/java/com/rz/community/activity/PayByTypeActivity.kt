/*
 * Shows the pending fee items for one house, received through the intent, and lets the user tick
 * items one by one or all at once while a running total is kept in tvMoney. initData must fill
 * mWaitPayBean before any handler set up in initView runs, because every handler reads it. Tapping
 * an item opens the monthly breakdown for that fee type. The pay button gathers the cost ids of
 * the ticked items, creates an order on the server, and opens the order payment screen with the
 * returned order id.
 */
package com.rz.community.activity

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.rz.community.R
import com.rz.community.adapter.PayByTypeAdapter
import com.rz.community.data.PayBean
import com.rz.community.data.WaitPayBean
import com.rz.community.ext.toast
import com.rz.community.network.apiService

class PayByTypeActivity : BaseActivity() {
    private val mAdapter by lazy { PayByTypeAdapter() }
    /**
     * Running total of the ticked items. Sums go through BigDecimal, so adding 0.1 and 0.2 gives
     * 0.3 rather than 0.30000000000000004.
     */
    var mTotalPay = 0.0
    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mWaitPayBean: WaitPayBean
    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_by_type
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "待缴费"

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val model = mAdapter.getItem(position)
                ActivityUtils.startActivity(
                    bundleOf(
                        "bindId" to mWaitPayBean.house_user_bind_id,
                        "villageName" to mWaitPayBean.village_name,
                        "vacancyAddress" to mWaitPayBean.vacancy_address,
                        "type" to model.type,
                        "vacancyId" to mWaitPayBean.vacancy_id
                    ),
                    PayByMonthActivity::class.java
                )
            }
        })

        mAdapter.mOnCheckedChangeListener = object : PayByTypeAdapter.OnCheckedChangeListener {
            override fun onCheckedChange(
                checkBox: CheckBox,
                buttonView: CompoundButton,
                isChecked: Boolean,
                position: Int
            ) {
                // Changes that do not come from a touch are ignored, such as those caused by
                // notifyDataSetChanged after select-all, so the total is only adjusted once for
                // each user tap.
                if (buttonView.isPressed.not()) return
                val model = mAdapter.getItem(position)
                model.isChecked = isChecked
                // If money does not parse as a number, the checked flag still changes but the
                // total stays the same; the label is refreshed either way.
                kotlin.runCatching {
                    model.money.toDouble()
                }.onSuccess { moneyDouble ->
                    if (isChecked) {
                        mTotalPay = (mTotalPay.toBigDecimal() + moneyDouble.toBigDecimal()).toDouble()
                        //没有未选中的,全选了
                        if (mAdapter.data.firstOrNull { !it.isChecked } == null)
                            findViewById<AppCompatCheckBox>(R.id.checkboxAll).isChecked = true
                    } else {
                        mTotalPay = (mTotalPay.toBigDecimal() - moneyDouble.toBigDecimal()).toDouble()
                        findViewById<AppCompatCheckBox>(R.id.checkboxAll).isChecked = false
                    }
                }
                findViewById<TextView>(R.id.tvMoney).text = "¥$mTotalPay"
            }
        }
        findViewById<RecyclerView>(R.id.rvPay).adapter = mAdapter
        findViewById<AppCompatCheckBox>(R.id.checkboxAll).setOnCheckedChangeListener { compoundButton, b ->
            if (compoundButton.isPressed.not()) return@setOnCheckedChangeListener
            // The total is rebuilt from zero rather than adjusted, so items that were already
            // ticked are not counted twice. Amounts that fail to parse are skipped.
            mTotalPay = 0.0
            mAdapter.data.forEach {
                it.isChecked = b
                if (b) {
                    kotlin.runCatching {
                        it.money.toDouble()
                    }.onSuccess { money ->
                        mTotalPay = (mTotalPay.toBigDecimal() + money.toBigDecimal()).toDouble()
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvMoney).text = "¥$mTotalPay"
        }

        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // A total of zero means nothing payable is ticked, so a toast is shown instead of
            // sending a request.
            if (mTotalPay > 0) {
                val costIds = ArrayList<Int>()
                mAdapter.data.forEach {
                    if (it.isChecked) {
                        // One fee item can carry several cost ids, and all of them go into the
                        // single order.
                        costIds.addAll(it.cost_ids)
                    }
                }
                request({
                    apiService.createOrder(
                        mWaitPayBean.house_user_bind_id,
                        costIds,
                        mTotalPay,
                        mWaitPayBean.vacancy_id
                    )
                },
                    {
                        // The response is turned back into a string and parsed as a PayBean; if
                        // parsing fails, nothing happens. Only order_id is taken from the
                        // response, while the amount and vacancy id come from local state.
                        kotlin.runCatching {
                            Gson().fromJson<PayBean>(it.toString())
                        }.onSuccess { payBean ->
                            ActivityUtils.startActivity(
                                bundleOf(
                                    "payBean" to PayBean(
                                        payBean.order_id,
                                        mTotalPay,
                                        mWaitPayBean.vacancy_id
                                    )
                                ), PayOrderActivity::class.java
                            )
                        }
                    }, null, true, "创建订单中"

                )
            } else mContext.toast("请选择要支付的项目")
        }
    }

    override fun initData() {
        // The extras must hold a "waitPayBean" parcelable, or the !! throws and the screen
        // crashes.
        mWaitPayBean = intent.extras?.getParcelable("waitPayBean")!!
        mAdapter.setList(mWaitPayBean.pay_list)
        findViewById<TextView>(R.id.tvVillageName).text = mWaitPayBean.village_name
        findViewById<TextView>(R.id.tvVacancyAddress).text = mWaitPayBean.vacancy_address
    }
}
