/*
 * Lists the houses from apiService.allVacancy and opens HouseManageActivity for a tapped row.
 * initView attaches the adapter before initData fills it through BaseActivity.request, so a failed
 * call leaves the list empty after its toast.
 */
package com.rz.community.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.HouseManageAdapter
import com.rz.community.network.apiService
import kotlinx.android.synthetic.main.activity_house_manage_list.*

class HouseManageListActivity : BaseActivity() {

    private val mAdapter by lazy { HouseManageAdapter() }

    override fun getLayoutResId(): Int = R.layout.activity_house_manage_list

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "房屋管理"
        // HouseManageActivity takes the whole list and the tapped position.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putInt("position", position)
            // putParcelableArrayList needs an ArrayList, so the adapter's list is copied; its
            // items must be Parcelable.
            bundle.putParcelableArrayList("houseManageList", ArrayList(mAdapter.data))
            ActivityUtils.startActivity(bundle, HouseManageActivity::class.java)
        }
        rvHouseManage.adapter = mAdapter
    }

    override fun initData() {
        request({ apiService.allVacancy() }, {
            mAdapter.setList(it)
        })
    }
}
