/*
 * Shows the house layout types for the village ID saved in preferences, and opens
 * SelectHouseActivity with the item the user taps. initData sends the village ID to
 * apiService.getLayoutList and fills the adapter with the result. initView fills the header from
 * the village name and address held by HomeFragment, and sends taps on the list to the next
 * screen.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.HouseTypeAdapter
import com.rz.community.fragment.HomeFragment
import com.rz.community.network.apiService
import com.rz.community.util.Preference

/**
 * 选小区-选房屋类型
 * */
class SelectHouseTypeActivity : BaseActivity() {

    /**
     * The adapter is built lazily on first use, so initData and initView share one instance
     * whichever of them runs first.
     */
    private val mAdapter by lazy { HouseTypeAdapter() }

    override fun initData() {
        // If no village was ever saved, the default is 0, and the request is still sent with 0.
        val villageId: Int = Preference.getValue("villageId", 0)
        request({ apiService.getLayoutList(villageId) }, {
            mAdapter.setList(it)
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "房屋类型选择"
        //名称、地址
        findViewById<TextView>(R.id.tvVillageName).text = HomeFragment.villageName
        findViewById<TextView>(R.id.tvVillageAddress).text = HomeFragment.villageAddress

        // The position indexes the adapter's current list, and that item is passed under the key
        // houseTypeBean.
        mAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(
                bundleOf("houseTypeBean" to mAdapter.getItem(position)),
                SelectHouseActivity::class.java
            )
        }

        //房屋类型列表
        findViewById<RecyclerView>(R.id.rvHouseType).adapter = mAdapter
    }

    override fun getLayoutResId() = R.layout.activity_select_house_type
}
