/*
 * Lets the user pick WeChat or Alipay for an order passed in by intent, asks the server for a
 * payment signature, and hands it to the chosen SDK. The chosen channel lives in
 * mPayBean.pay_type; the two row clicks change it and selectPayType redraws the icons. Alipay
 * results come back from a background coroutine and are shown directly. For WeChat, the result is
 * read on resume from the shared MainActivity.payResult, where -1 means nothing is pending. Every
 * outcome ends in the same dialog, whose OK button closes the screen.
 */
package com.rz.community.activity

import android.graphics.Typeface
import com.alipay.sdk.app.PayTask
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.kongzue.dialog.v3.MessageDialog
import com.rz.community.R
import com.rz.community.data.PayBean
import com.rz.community.data.WechatPayBean
import com.rz.community.ext.loge
import com.rz.community.network.apiService
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_pay_order.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayOrderActivity : BaseActivity() {

    private lateinit var mPayBean: PayBean

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_order
    }

    override fun initData() {
        // Throws if the intent carries no "payBean" parcelable, so callers must always supply one.
        mPayBean = intent.extras?.getParcelable("payBean")!!
        tvMoney.text = mPayBean.total_money.toString()
        selectPayType()
    }

    private fun selectPayType() {
        // Any value other than "weixin", including an unexpected one, shows Alipay as selected.
        if (mPayBean.pay_type == "weixin") {
            ivWechatSelect.setImageResource(R.mipmap.common_icon_pick_green_solid_36)
            ivAlipaySelect.setImageResource(R.mipmap.common_icon_pick_grey_hollow_36)
        } else {
            ivAlipaySelect.setImageResource(R.mipmap.common_icon_pick_green_solid_36)
            ivWechatSelect.setImageResource(R.mipmap.common_icon_pick_grey_hollow_36)
        }
    }

    /**
     * 弹出支付结果dialog
     */
    private fun showPayResultDialog(payResult: Int) {
        val alertDialog = MessageDialog.show(
            this, "支付结果",
            if (payResult == 1) "支付成功" else "支付失败", "确定", "取消"
        )
        alertDialog.setOnOkButtonClickListener { baseDialog, v ->
            finish()
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting to -1 right after showing the dialog makes each stored result appear only
        // once, even across later resumes.
        if (MainActivity.payResult != -1) {
            showPayResultDialog(MainActivity.payResult)
            MainActivity.payResult = -1
        }
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "支付订单"

        // 使用digital字体
        val typeFace = Typeface.createFromAsset(assets, "digital.ttf")
        tvMoney.typeface = typeFace

        // 选择支付方式
        rlWechat.setOnClickListener {
            mPayBean.pay_type = "weixin"
            selectPayType()
        }

        rlAlipay.setOnClickListener {
            mPayBean.pay_type = "alipay"
            selectPayType()
        }
        btnAckPay.setOnClickListener {
            request({
                apiService.createPaySign(
                    mPayBean.order_id, mPayBean.total_money, mPayBean.vacancy_id,
                    mPayBean.pay_type
                )
            }, {
                // Any exception while building or sending the request is caught here and shown
                // as a failed payment.
                runCatching {
                    if (mPayBean.pay_type == "weixin") {
                        val gson = Gson()
                        // Serialising and re-parsing turns the untyped response into a
                        // WechatPayBean without a manual field mapping.
                        val json = gson.toJson(it)
                        val wechatPayBean = gson.fromJson<WechatPayBean>(json)
                        val req = PayReq()
                        req.appId = wechatPayBean.appid
                        req.partnerId = wechatPayBean.partnerid
                        req.prepayId = wechatPayBean.prepayid
                        req.packageValue = wechatPayBean.`package`
                        req.nonceStr = wechatPayBean.noncestr
                        // PayReq takes the timestamp as text, so the numeric value is converted
                        // here.
                        req.timeStamp = wechatPayBean.timestamp.toString()
                        req.sign = wechatPayBean.sign
                        MainActivity.api?.sendReq(req)
                    } else {
                        // 异步调用支付SDK
                        launch(Dispatchers.Default) {
                            val pTask = PayTask(this@PayOrderActivity)
                            // `it` here is still the server response from the outer callback,
                            // passed to the SDK as its order string.
                            val payResult = pTask.payV2(it.toString(), true)
                            loge(payResult.toString())
                            withContext(Dispatchers.Main) {
                                // 判断是否支付成功
                                val payCode = payResult["resultStatus"].toString()
                                // Only resultStatus "9000" maps to success (1); any other status,
                                // or a missing one, shows failure (0).
                                showPayResultDialog(if (payCode == "9000") 1 else 0)
                            }
                        }
                    }
                }.onFailure { showPayResultDialog(0) }
            }, null, true, loadingMessage = "等待支付中")
        }
    }
}
