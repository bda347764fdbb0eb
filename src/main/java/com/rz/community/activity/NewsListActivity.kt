/*
 * Lists news by category for the village saved in preferences. The type list is fetched first and
 * the news of its first type is loaded; tapping a type reloads the news list for that type.
 * mTypeAdapter.curTypePosition holds the selected type, and each news response is checked against
 * it when it arrives. Tapping a news item opens NewsDetailActivity.
 */
package com.rz.community.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.NewsAdapter
import com.rz.community.adapter.NewsTypeAdapter
import com.rz.community.network.apiService
import com.rz.community.util.Preference

class NewsListActivity : BaseActivity() {

    private var mVillageId: Int = 0

    private val mTypeAdapter: NewsTypeAdapter by lazy { NewsTypeAdapter() }
    private val mNewsAdapter: NewsAdapter by lazy { NewsAdapter() }

    override fun getLayoutResId() = R.layout.activity_news_list

    override fun initData() {
        // Falls back to 0 when no village id has been saved, and that 0 is still sent in the
        // request.
        mVillageId = Preference.getValue("villageId", 0)
        request({
            apiService.newsType(mVillageId)
        }, {
            // If no types come back, both lists stay empty and no news request is made.
            if (it.isNotEmpty()) {
                mTypeAdapter.setList(it)
                getTypeData(it[0].news_type_id)
            }
        })
    }

    override fun initView() {
        findViewById<View>(R.id.toolbar).setBackgroundColor(Color.parseColor("#FF2FC1CB"))
        findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.common_icon_arrow_white_back)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tvTitle).text = "新闻通知"
        findViewById<RecyclerView>(R.id.rvNewsType).adapter = mTypeAdapter
        mTypeAdapter.setOnItemClickListener { _, _, position ->
            val data = mTypeAdapter.getItem(position)
            // The selection is stored before the redraw, so the redraw and any news reply that
            // arrives later both see the new type.
            mTypeAdapter.curTypePosition = position
            mTypeAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvTypeName).text = data.name
            getTypeData(data.news_type_id)
        }
        mNewsAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(bundleOf("news" to mNewsAdapter.getItem(position)), NewsDetailActivity::class.java)
        }
        findViewById<RecyclerView>(R.id.rvNews).adapter = mNewsAdapter
    }

    private fun getTypeData(typeId: Int) {
        // Each call sends its own request, so replies can arrive out of order. For example, if
        // type 3 is tapped and then type 5, a late reply for type 3 fails the check below and is
        // dropped.
        request({
            apiService.newsList(typeId)
        }, {
            // Replaces the current items rather than appending to them, unless another type has
            // been chosen since.
            if (mTypeAdapter.getItem(mTypeAdapter.curTypePosition).news_type_id == typeId) mNewsAdapter.setList(it.data)
        })
    }
}
