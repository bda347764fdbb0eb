/*
 * Shows the notices for the village id saved in preferences and opens a detail screen when one is
 * tapped. initData reads the id, calls apiService.noticeList through request, and puts the
 * returned data into the adapter. initView wires up back navigation, the title, the item click
 * handler and the RecyclerView. Because the adapter is created lazily, both hooks share one
 * instance whatever order they run in.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.NoticeAdapter
import com.rz.community.network.apiService
import com.rz.community.util.Preference

class NoticeListActivity : BaseActivity() {

    private val mAdapter: NoticeAdapter by lazy { NoticeAdapter() }

    private var mVillageId = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_notice_list
    }

    override fun initData() {
        // Falls back to 0 when no villageId has been saved.
        mVillageId = Preference.getValue("villageId", 0)
        request({
            apiService.noticeList(mVillageId)
        }, {
            mAdapter.setList(it.data)
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "公告通知"

        mAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(
                bundleOf(
                    Pair("notice", mAdapter.getItem(position))
                ), NoticeDetailActivity::class.java
            )
        }

        findViewById<RecyclerView>(R.id.rvNotice).apply {
            adapter = mAdapter
        }
    }
}
