/*
 * Builds the community home screen: a banner carousel, four navigation icons, a scrolling notice
 * marquee and a news list, each wired in initView to open its own activity. Both initData and
 * onResume go through update, which reads the stored village id, calls apiService.index and pushes
 * the response into the adapters and views. The companion object holds state shared by every
 * instance: setting isRefresh makes the next onResume reload, and update stores the village name
 * and full address there.
 */
package com.rz.community.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.activity.CommonPhoneActivity
import com.rz.community.activity.FeeListActivity
import com.rz.community.activity.NewsDetailActivity
import com.rz.community.activity.NewsListActivity
import com.rz.community.activity.NoticeListActivity
import com.rz.community.activity.SelectHouseTypeActivity
import com.rz.community.activity.SelectVillageActivity
import com.rz.community.adapter.ImageAdapter
import com.rz.community.adapter.NavAdapter
import com.rz.community.adapter.NewsAdapter
import com.rz.community.data.MarqueeViewBean
import com.rz.community.data.Nav
import com.rz.community.network.apiService
import com.rz.community.util.Preference
import com.rz.community.widget.MarqueeView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

const val BANNER_PIC_BASE_URL = "http:test.portal.example"

class HomeFragment : BaseFragment() {

    /**
     * Companion fields are static, so they outlive any one fragment instance and can be read or
     * set without a reference to the fragment.
     */
    companion object {

        //是否需要刷新
        var isRefresh = false

        //小区完整地址（省市区 + 小区地址）
        var villageAddress = ""

        //小区名称
        var villageName = ""

    }


    override fun getLayoutResId() = R.layout.fragment_home

    /**
     * Each label here must exactly match a string in the when block in the item click listener,
     * which has no else branch, so a renamed label would leave its icon doing nothing.
     */
    private val mNavList = listOf(
        Nav(R.mipmap.home_icon_pay, "缴费列表"),
        Nav(R.mipmap.home_icon_telephone, "常用电话"),
        Nav(R.mipmap.home_icon_notice, "新闻通知"),
        Nav(R.mipmap.home_icon_house, "绑定房屋")
    )

    /**
     * The adapters are created lazily on first use in initView and kept for the fragment's life,
     * so update fills the same instances the views are bound to.
     */
    private val mBannerAdapter by lazy { ImageAdapter(ArrayList()) }

    private val mNavAdapter by lazy { NavAdapter() }

    private val mNewsAdapter by lazy { NewsAdapter() }

    override fun initView() {
        //轮播图
        requireView().findViewById<Banner<com.rz.community.data.Banner, ImageAdapter>>(R.id.banner).apply {
            setAdapter(mBannerAdapter)
            indicator = CircleIndicator(mContext)
        }

        //点击文本，切换小区
        requireView().findViewById<LinearLayout>(R.id.llLocation).setOnClickListener {
            // The location row and the search icon open the same screen with the same enterType
            // extra.
            ActivityUtils.startActivity(bundleOf("enterType" to 1), SelectVillageActivity::class.java)
        }

        //点击放大镜，切换小区
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            ActivityUtils.startActivity(bundleOf("enterType" to 1), SelectVillageActivity::class.java)
        }

        //4个小图标的列表
        mNavAdapter.setOnItemClickListener { _, _, position ->
            val name = mNavAdapter.getItem(position).name
            when (name) {
                "缴费列表" -> ActivityUtils.startActivity(FeeListActivity::class.java)
                "常用电话" -> ActivityUtils.startActivity(CommonPhoneActivity::class.java)
                "新闻通知" -> ActivityUtils.startActivity(NewsListActivity::class.java)
                "绑定房屋" -> ActivityUtils.startActivity(SelectHouseTypeActivity::class.java)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvNav).apply {
            adapter = mNavAdapter
        }
        // The fixed list is set once here and never changes, so update does not touch the nav
        // adapter.
        mNavAdapter.setList(mNavList)

        //text为NoticeList的通知公告列表
        requireView().findViewById<View>(R.id.vNoticeBg).setOnClickListener {
            ActivityUtils.startActivity(NoticeListActivity::class.java)
        }
        requireView().findViewById<MarqueeView>(R.id.tvNotice).apply {
            setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                override fun onItemClick(position: Int, textView: TextView) {
                    ActivityUtils.startActivity(NoticeListActivity::class.java)
                }
            })
        }

        //点击新闻到达新闻详情页
        mNewsAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(
                bundleOf("news" to mNewsAdapter.getItem(position)),
                NewsDetailActivity::class.java
            )
        }

        requireView().findViewById<RecyclerView>(R.id.rvNews).apply {
            adapter = mNewsAdapter
        }

        //点击更多文字，到达新闻列表页
        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener {
            ActivityUtils.startActivity(NewsListActivity::class.java)
        }
    }

    override fun initData() {
        update()
    }

    private fun update() {
        // With no stored village the id falls back to 0, and the request is still sent with that
        // value.
        val villageId = Preference.getValue("villageId", 0)
        // request comes from BaseFragment; the second lambda receives the index response as it.
        request({ apiService.index(villageId) }, {
            villageName = it.village_name
            requireView().findViewById<TextView>(R.id.tvLocation).text = it.village_name

            // The parts are joined with no separators, so province "A", city "B", area "C" and
            // address "D" give "ABCD".
            villageAddress = "${it.province_name}${it.city_name}${it.area_name}${it.village_address}"

            // A null or empty banner list both lead to an empty update, so slides from an earlier
            // village are cleared instead of left showing.
            if (!it.banner.isNullOrEmpty()) {
                mBannerAdapter.updateData(it.banner)
            } else {
                mBannerAdapter.updateData(emptyList())
            }

            // A new list is built on every update, keeping only each notice's title, and the
            // marquee restarts with it.
            requireView().findViewById<MarqueeView>(R.id.tvNotice).startWithList(ArrayList<MarqueeViewBean>().apply {
                it.notice.forEach { n -> add(MarqueeViewBean(n.title)) }
            })

            // As with the banner, null or empty news replaces the old items with an empty list.
            if (!it.news.isNullOrEmpty()) {
                mNewsAdapter.setList(it.news)
            } else {
                mNewsAdapter.setList(emptyList())
            }
        })
    }

    //需要刷新时重新请求首页数据
    override fun onResume() {
        super.onResume()
        if (isRefresh) {
            // The flag is cleared before reloading, so one request to refresh triggers only one
            // reload.
            isRefresh = false
            update()
        }
    }

}
