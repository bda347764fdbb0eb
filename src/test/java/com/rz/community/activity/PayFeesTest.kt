/*
 * Walks the fee payment flow against the test server: the unpaid list per house, ordering by type
 * or by month, the fee detail, and the pay screen with Alipay and WeChat results. Each order
 * screen posts api/payorder/createOrder with the checked cost ids and the total, then opens the
 * pay screen with a PayBean in its extras. The pay screen asks createPaySign for the chosen
 * channel and reports the outcome in an alert dialog, which dialogSays waits on.
 */
package com.rz.community.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.rz.community.adapter.FeeAdapter
import com.rz.community.AppTest
import com.rz.community.data.PayBean
import com.rz.community.R
import com.rz.community.row
import com.rz.community.tapPressed
import com.rz.community.util.ApiConfig
import com.rz.community.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

class PayFeesTest : AppTest() {
    private fun TextView.str() = text.toString()

    /**
     * Logs in, opens the unpaid fee list and waits for its two houses before any row is read.
     */
    private fun feeList(): RecyclerView {
        login()
        val rv = start<FeeListActivity>().findViewById<RecyclerView>(R.id.rvWaitPay)
        waitFor("fees") { (rv.adapter as FeeAdapter).data.size == 2 }
        return rv
    }

    /** Orders room 1's water fee through PayByMonthActivity; gives PayOrderActivity's extras. */
    private fun order(): Bundle {
        login()
        val m = start<PayByMonthActivity>(bundleOf("bindId" to 1, "type" to "water", "vacancyId" to 1))
        waitFor("water fees") { m.mAdapter.data.size == 1 }
        m.findViewById<CheckBox>(R.id.checkboxAll).tapPressed()
        m.click(R.id.tvPay)
        return next().extras!!
    }

    /**
     * Waits until the most recent alert dialog shows exactly this message.
     */
    private fun dialogSays(message: String) = waitFor(message) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString() == message
    }

    @Test
    fun payByTypeOrdersTheCheckedFeesOfTheTappedHouse() {
        feeList().row(1).findViewById<View>(R.id.tvGoPay).performClick()
        val a = start<PayByTypeActivity>(next().extras)
        assertEquals("1栋2单元201", a.findViewById<TextView>(R.id.tvVacancyAddress).str())
        a.click(R.id.tvPay)
        // Paying with nothing checked is refused with a toast.
        assertEquals("请选择要支付的项目", toast())
        a.findViewById<RecyclerView>(R.id.rvPay).row(0).findViewById<CheckBox>(R.id.checkbox).tapPressed()
        assertEquals("¥90.0", a.findViewById<TextView>(R.id.tvMoney).str())
        a.click(R.id.tvPay)
        val order = received("api/payorder/createOrder").params
        // The order carries the house's bind_id 2, its single cost id 6, the 90.0 total and
        // vacancy_id 3, each as one value.
        assertEquals(listOf("2", "6", "90.0", "3"), listOf("bind_id", "cost_ids[]", "total_money", "vacancy_id").map { order[it]!!.single() })
        assertEquals(PayBean(1, 90.0, 3), next().extras!!.getParcelable<PayBean>("payBean"))
    }

    @Test
    fun payByMonthOrdersTheCheckedMonthsAndRowsOpenTheirDetail() {
        val inner = feeList().row(0).findViewById<RecyclerView>(R.id.recyclerView)
        inner.row(0).performClick()
        val a = start<PayByMonthActivity>(next().extras)
        // Opening the first fee row of the first house asks for its property months.
        assertEquals("property", received("api/payorder/vacancyPayList").params["type"]!!.single())
        val rv = a.findViewById<RecyclerView>(R.id.rvPay)
        waitFor("months") { a.mAdapter.data.size == 2 }
        rv.row(1).findViewById<CheckBox>(R.id.checkbox).tapPressed()
        // Month row 1 alone costs 223.75 and adding row 0 gives 437.5, so row 0 costs 213.75; with
        // every month ticked, select-all turns on by itself.
        assertEquals("¥223.75", a.findViewById<TextView>(R.id.tvMoney).str())
        rv.row(0).findViewById<CheckBox>(R.id.checkbox).tapPressed()
        assertEquals("¥437.5", a.findViewById<TextView>(R.id.tvMoney).str())
        assertTrue(a.findViewById<CheckBox>(R.id.checkboxAll).isChecked)
        rv.row(0).performClick()
        // Tapping a month row outside its checkbox opens that month's detail with costId 2.
        assertEquals(2, next().extras!!.getInt("costId"))
        a.click(R.id.tvPay)
        // Both cost ids are sent, 2 and 3, in row order.
        assertEquals(listOf("2", "3"), received("api/payorder/createOrder").params["cost_ids[]"])
        assertEquals(PayBean(1, 437.5, 1), next().extras!!.getParcelable<PayBean>("payBean"))
    }

    @Test
    fun feeListWithoutFeesShowsTheEmptyViews() {
        login("13800000002", 0, 0, 0)
        val a = start<FeeListActivity>()
        waitFor("empty") { a.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rvWaitPay).visibility)
    }

    @Test
    fun feeDetailShowsTheDiscountAndItsReasonOnlyWhenThereIsOne() {
        login()
        val a = start<FeeDetailActivity>(bundleOf("costId" to 2))
        // Cost 2 shows a total of 223.75 minus the 10.00 discount, so 213.75 is due, and the
        // discount reason row is visible.
        waitFor("detail") { a.findViewById<TextView>(R.id.tvMoney).str() == "213.75" }
        assertEquals(listOf("223.75元", "2024-05", "房屋面积", "-¥10.00", "按时缴费优惠"),
            listOf(R.id.tvTotalMoney, R.id.tvMonth, R.id.tvUseName, R.id.tvPreferMoney, R.id.tvPreferReason).map { a.findViewById<TextView>(it).str() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rlReason).visibility)
        val water = start<FeeDetailActivity>(bundleOf("costId" to 5))
        waitFor("water") { water.findViewById<TextView>(R.id.tvMoney).str() == "32.00" }
        assertEquals(listOf("使用量", "0"), listOf(R.id.tvUseName, R.id.tvPreferMoney).map { water.findViewById<TextView>(it).str() })
        // Cost 5 has no discount, shown as 0, and its reason row is gone.
        assertEquals(View.GONE, water.findViewById<View>(R.id.rlReason).visibility)
    }

    @Test
    fun alipayAnswersUnpaidUnlessTheTestSetsItPaid() {
        val a = start<PayOrderActivity>(order())
        // The order helper ticks room 1's single water month, so the pay screen shows 32.0.
        assertEquals("32.0", a.findViewById<TextView>(R.id.tvMoney).str())
        a.click(R.id.rlAlipay)
        assertEquals(R.mipmap.common_icon_pick_green_solid_36, shadowOf(a.findViewById<ImageView>(R.id.ivAlipaySelect).drawable).createdFromResId)
        a.click(R.id.btnAckPay)
        assertEquals("alipay", received("api/payorder/createPaySign").params["pay_type"]!!.single())
        dialogSays("支付失败")
        // The status is set to 9000 only for the second attempt and put back to 6001 in finally,
        // so a failed assertion cannot leave later tests paying successfully.
        try {
            PayTask.resultStatus = "9000"
            a.click(R.id.btnAckPay)
            dialogSays("支付成功")
        } finally {
            PayTask.resultStatus = "6001"
        }
        // Confirming the success dialog closes the pay screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun wechatResultComesBackThroughTheEntryScreen() {
        val app = RuntimeEnvironment.getApplication()
        MainActivity.api = WXAPIFactory.createWXAPI(app, ApiConfig.APP_ID)
        val screen = Robolectric.buildActivity(PayOrderActivity::class.java, Intent(app, PayOrderActivity::class.java).putExtras(order())).setup()
        screen.get().click(R.id.btnAckPay)
        assertEquals("weixin", received("api/payorder/createPaySign").params["pay_type"]!!.single())
        // Each pass pauses the pay screen, delivers a WeChat response through WXPayEntryActivity
        // and resumes the pay screen; a cancel must show the failure dialog and ERR_OK the success
        // dialog.
        for ((code, message) in listOf(BaseResp.ErrCode.ERR_USER_CANCEL to "支付失败", BaseResp.ErrCode.ERR_OK to "支付成功")) {
            screen.pause()
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
            entry.onResp(PayResp().apply { errCode = code })
            screen.resume()
            dialogSays(message)
            // After each result the shared MainActivity.payResult is back at -1, so the second
            // pass is not answered by the first result.
            assertEquals(-1, MainActivity.payResult)
        }
    }
}
