/*
 * Opens MainActivity and waits for the home fragment's data: village name and address, banner
 * count, notice marquee lines and news titles. It then taps each entry point and checks which
 * activity starts. Both village entries must pass enterType 1, and a news row must pass its
 * parcelled news item.
 */
package com.rz.community.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rz.community.activity.CommonPhoneActivity
import com.rz.community.activity.FeeListActivity
import com.rz.community.activity.MainActivity
import com.rz.community.activity.NewsDetailActivity
import com.rz.community.activity.NewsListActivity
import com.rz.community.activity.NoticeListActivity
import com.rz.community.activity.SelectHouseTypeActivity
import com.rz.community.activity.SelectVillageActivity
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.AppTest
import com.rz.community.data.New
import com.rz.community.R
import com.rz.community.row
import com.rz.community.widget.MarqueeView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {

    /**
     * Finds a RecyclerView inside this fragment's view.
     */
    private fun HomeFragment.rv(id: Int) = requireView().findViewById<RecyclerView>(id)

    private fun opened() = next().component!!.className

    @Test
    fun showsTheVillageAndOpensItsScreens() {
        login()
        val a = start<MainActivity>()
        // The home fragment is the first page of the ViewPager2's adapter.
        val home = (a.findViewById<ViewPager2>(R.id.viewPagerMain).adapter as MainTabAdapter).fragmentList[0] as HomeFragment
        val v = home.requireView()
        waitFor("home") { v.findViewById<TextView>(R.id.tvLocation).text == "阳光花园" }
        // villageAddress is a static on HomeFragment, read here after home has loaded.
        assertEquals("广东省深圳市南山区科技路1号", HomeFragment.villageAddress)
        // realCount counts the banner's data items.
        assertEquals(2, v.findViewById<Banner<*, *>>(R.id.banner).realCount)
        val marquee = v.findViewById<MarqueeView>(R.id.tvNotice)
        // The marquee holds one TextView child per notice, in order.
        assertEquals(listOf("6月10日停水通知", "电梯年检安排"), (0 until marquee.childCount).map { (marquee.getChildAt(it) as TextView).text })
        val news = home.rv(R.id.rvNews)
        assertEquals(listOf("端午游园会报名开始", "小区绿化升级完成"), (0..1).map {
            news.row(it).findViewById<TextView>(R.id.tvNewsTitle).text
        })
        val nav = home.rv(R.id.rvNav)
        val screens = listOf(FeeListActivity::class, CommonPhoneActivity::class, NewsListActivity::class, SelectHouseTypeActivity::class)
        // Nav rows 0 to 3 open the fee list, phone, news list and house type screens, in that
        // order.
        screens.forEachIndexed { i, screen -> nav.row(i).performClick(); assertEquals(screen.java.name, opened()) }
        // The location area and the search icon both open the village screen with enterType 1.
        for (id in listOf(R.id.llLocation, R.id.ivSearch)) {
            v.findViewById<View>(id).performClick()
            val i = next()
            assertEquals(SelectVillageActivity::class.java.name, i.component!!.className)
            assertEquals(1, i.getIntExtra("enterType", 0))
        }
        v.findViewById<TextView>(R.id.tvMore).performClick()
        assertEquals(NewsListActivity::class.java.name, opened())
        // A notice line opens the notice list; the second line is the one tapped here.
        marquee.getChildAt(1).performClick()
        assertEquals(NoticeListActivity::class.java.name, opened())
        news.row(1).performClick()
        val i = next()
        assertEquals(NewsDetailActivity::class.java.name, i.component!!.className)
        // The second news row carries the item with news_id 2.
        assertEquals(2, i.getParcelableExtra<New>("news")!!.news_id)
    }
}
