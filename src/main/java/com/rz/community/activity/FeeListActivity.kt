/*
 * Lists the fees waiting to be paid, using apiService.waitPayList and a FeeAdapter that is created
 * lazily and shared by initView and initData. initView attaches the adapter to the RecyclerView
 * and wires the navigation clicks. initData fills the adapter from the response or switches to an
 * empty state. Tapping a row's pay button opens PayByTypeActivity with that row's item.
 */
package com.rz.community.activity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.FeeAdapter
import com.rz.community.ext.gone
import com.rz.community.ext.visible
import com.rz.community.network.apiService

class FeeListActivity : BaseActivity() {

    private val mAdapter by lazy {
        FeeAdapter()
    }

    override fun initData() {
        request({
            apiService.waitPayList()
        }, {
            // An empty list hides the RecyclerView and shows the empty image and text, and the
            // adapter is left untouched. A non-empty list reverses this visibility.
            if (it.isEmpty()) {
                findViewById<ImageView>(R.id.ivEmpty).visible()
                findViewById<TextView>(R.id.tvEmpty).visible()
                findViewById<RecyclerView>(R.id.rvWaitPay).gone()
            } else {
                findViewById<ImageView>(R.id.ivEmpty).gone()
                findViewById<TextView>(R.id.tvEmpty).gone()
                findViewById<RecyclerView>(R.id.rvWaitPay).visible()
                mAdapter.setList(it)
            }
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "缴费列表"
        findViewById<FrameLayout>(R.id.flSelfPay).setOnClickListener {
            ActivityUtils.startActivity(FeeRecordActivity::class.java)
        }
        findViewById<FrameLayout>(R.id.flFeeRecord).setOnClickListener {
            ActivityUtils.startActivity(FeeRecordActivity::class.java)
        }
        // Without registering tvGoPay as a child click view, the item-child click listener below
        // would not fire for it.
        mAdapter.addChildClickViewIds(R.id.tvGoPay)
        // The tapped item is passed under the key "waitPayBean", so bundleOf needs a type it can
        // put into a Bundle.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            ActivityUtils.startActivity(bundleOf("waitPayBean" to mAdapter.getItem(position)), PayByTypeActivity::class.java)
        }
        findViewById<RecyclerView>(R.id.rvWaitPay).adapter = mAdapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_fee_list
    }
}
