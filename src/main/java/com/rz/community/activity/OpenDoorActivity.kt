/*
 * Lists the access-control doors bound to the user and sends a remote open request for the door
 * currently selected. initData posts a form request for the device list. On success, Gson parses
 * the JSON body into HttpResponse<DoorListBean>, the adapter is filled, and the location label
 * shows the first door. Tapping a row stores its position in the adapter's selectDoorPos, updates
 * the label and redraws the list. The open button then posts that door's device_id. Responses
 * whose errorCode is not "0" are passed to CommunityUtil.requestErrorDeal.
 */
package com.rz.community.activity

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.rz.community.R
import com.rz.community.adapter.DoorListAdapter
import com.rz.community.data.DoorListBean
import com.rz.community.data.HttpResponse
import com.rz.community.ext.toast
import com.rz.community.util.CommunityUtil

class OpenDoorActivity : BaseActivity() {

    private val mAdapter: DoorListAdapter by lazy { DoorListAdapter() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_open_door
    }

    override fun initData() {
        getDoorList()
    }

    private fun getDoorList() {
        // Both requests send the same fixed client parameters; only the open request adds
        // device_id.
        OkGo.post<String>("https://api.community.example/appapi.php?c=HouseApi&a=my_device").params("Device-Id", "packapp")
            .params("app_type", "packapp")
            .params("app_version", "1510")
            .params("now_lang", "")
            .params("wxapp_type", "village")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Logs the raw body before parsing, or an empty string when the response has
                    // none.
                    val data = response?.body() ?: ""
                    Log.e("Dev", data)
                    response?.body()?.let {
                        val httpResponse = Gson()
                            .fromJson<HttpResponse<DoorListBean>>(it)
                        // Only errorCode "0" counts as success; in that case, a null result or an
                        // empty list leaves the adapter and the label unchanged.
                        if (httpResponse.errorCode == "0") {
                            if (null != httpResponse.result) {
                                if (httpResponse.result.list.isNotEmpty()) {
                                    mAdapter.setList(httpResponse.result.list)
                                    // The label first describes the first door in the list,
                                    // joining its village, floor and single names with dashes.
                                    val door = httpResponse.result.list[0]
                                    findViewById<TextView>(R.id.tvLocation).text =
                                        "${door.village_name}-${door.floor_name}-${door.single_name}"
                                }
                            }
                        } else {
                            CommunityUtil.requestErrorDeal(mContext, httpResponse)
                        }
                    }
                }
            })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.ivOpen).setOnClickListener {
            // With no door loaded there is no device_id to send, so a toast is shown instead of a
            // request.
            if (mAdapter.data.isNotEmpty()) {
                // The door sent is the one at selectDoorPos, which the row click handler below
                // sets.
                OkGo.post<String>("https://api.community.example/appapi.php?c=HouseApi&a=opendoor_remote").params("Device-Id", "packapp")
                    .params("app_type", "packapp")
                    .params("app_version", "1510")
                    .params("device_id", mAdapter.getItem(mAdapter.selectDoorPos).device_id)
                    .params("now_lang", "")
                    .params("wxapp_type", "village")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val data = response?.body() ?: ""
                            Log.e("Dev", data)
                            response?.body()?.let {
                                val httpResponse = Gson()
                                    .fromJson<HttpResponse<Any>>(it)
                                if (httpResponse.errorCode == "0") {
                                    toast(mContext, "开门成功")
                                } else {
                                    CommunityUtil.requestErrorDeal(mContext, httpResponse)
                                }
                            }
                        }
                    })
            } else {
                toast(mContext, "没有绑定门禁")
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.selectDoorPos = position
            val door = mAdapter.getItem(position)
            findViewById<TextView>(R.id.tvLocation).text =
                "${door.village_name}-${door.floor_name}-${door.single_name}"
            // Redraws every row after selectDoorPos changes.
            mAdapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.rvDoorList).apply {
            adapter = mAdapter
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the closing activity slides out downward; 0 gives the incoming
        // screen no enter animation.
        overridePendingTransition(0, R.anim.slide_out_down)
    }
}
