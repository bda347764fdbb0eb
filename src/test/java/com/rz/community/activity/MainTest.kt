/*
 * Logs in, checks the three bottom tab titles of the main screen, then selects the third tab and
 * waits until its MyFragment shows the logged-in user's nickname.
 */
package com.rz.community.activity

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class MainTest : AppTest() {
    @Test
    fun tabsShowHomePhoneAndMy() {
        login()
        val a = start<MainActivity>()
        val tabs = a.findViewById<TabLayout>(R.id.tabLayoutMain)
        assertEquals(listOf("首页", "电话", "我的"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString()
        })
        tabs.getTabAt(2)!!.select()
        // Index 2 of the adapter's fragment list is the fragment behind the third tab selected
        // above.
        val my = (a.findViewById<ViewPager2>(R.id.viewPagerMain).adapter as MainTabAdapter).fragmentList[2] as MyFragment
        waitFor("my") { my.requireView().findViewById<TextView>(R.id.tvMeName).text == "阿明" }
    }
}
