package com.rz.community.wxapi

import android.app.Activity
import android.os.Bundle
import com.rz.community.activity.MainActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat delivers a payment's result here. It is handed to MainActivity.payResult, which
 * PayOrderActivity shows when it resumes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent the SDK does not take brings no result, so the screen just closes.
        if (MainActivity.api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        MainActivity.payResult = if (resp?.errCode == BaseResp.ErrCode.ERR_OK) 1 else 0
        finish()
    }
}
