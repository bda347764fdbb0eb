/*
 * Supplies a ViewPager2 with three fixed fragments and builds the matching custom tab views.
 * Positions 0, 1 and 2 index the same entry in fragmentList, tabTitles and img, so the three lists
 * must stay aligned.
 */
package com.rz.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.rz.community.R
import com.rz.community.fragment.HomeFragment
import com.rz.community.fragment.MyFragment
import com.rz.community.fragment.PhoneFragment

class MainTabAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val tabTitles = listOf("首页", "电话", "我的")

    private val img = listOf(
        R.drawable.sel_home,
        R.drawable.sel_telephone,
        R.drawable.sel_my
    )

    /**
     * This list is public and mutable. getItemCount follows its size, but getTabView only has
     * titles and icons for indices 0 to 2.
     */
    val fragmentList: ArrayList<Fragment> = ArrayList()

    private val homeFragment by lazy { HomeFragment() }
    private val phoneFragment by lazy { PhoneFragment() }
    private val myFragment by lazy { MyFragment() }


    /**
     * Reading the lazy properties here creates all three fragments as soon as the adapter is
     * constructed.
     */
    init {
        fragmentList.add(homeFragment)
        fragmentList.add(phoneFragment)
        fragmentList.add(myFragment)
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the instance held in fragmentList rather than building a new fragment, so every call
     * for a position yields the same object.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    fun getTabView(position: Int, tab: TabLayout, mContext: Context): View {
        // The view is inflated with no parent, so its root layout params are not applied here.
        val view = LayoutInflater.from(mContext).inflate(R.layout.tab_main, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        tvTitle.text = tabTitles[position]
        // Copies the TabLayout's colour state list, so the title follows the tab's selected and
        // unselected colours.
        tvTitle.setTextColor(tab.tabTextColors)
        ivIcon.setImageResource(img[position])
        return view
    }
}
