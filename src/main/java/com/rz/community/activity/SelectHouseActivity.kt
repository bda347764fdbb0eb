/*
 * Drives a step-by-step house pick, one level at a time. The left list holds one row per level
 * named in the house type's code_arr, and the right list shows the choices fetched for the current
 * level. Picking on the right stores an id in the current row, moves to the next level and fetches
 * its choices with that id as the parent. Tapping a left row that already has a choice reopens
 * that level. The selection state lives in companion fields, so initData resets it on every start.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.SelectHouseLeftAdapter
import com.rz.community.adapter.SelectHouseRightAdapter
import com.rz.community.data.HouseTypeBean
import com.rz.community.data.SelectHouseBean
import com.rz.community.ext.toast
import com.rz.community.fragment.HomeFragment
import com.rz.community.network.apiService
import com.rz.community.util.Preference

class SelectHouseActivity : BaseActivity() {

    private lateinit var mHouseTypeBean: HouseTypeBean
    private var mVillageId: Int = 0

    private val mLeftAdapter: SelectHouseLeftAdapter by lazy { SelectHouseLeftAdapter() }
    private val mRightAdapter: SelectHouseRightAdapter by lazy { SelectHouseRightAdapter() }

    companion object {
        const val HOUSE_TYPE_BEAN = "houseTypeBean"

        /**
         * curSelectLevel is the index of the level the right list is showing. selectedLevel is the
         * level reached by the latest forward step, and replies are checked against it.
         */
        var curSelectLevel = 0
        var selectedLevel = 0

        /**
         * Holds one SelectHouseBean per level. A selectedId of 0 marks a level with no choice yet.
         */
        val leftList = mutableListOf<SelectHouseBean>()
        var selectHouseType = ""
    }

    override fun initData() {
        // The double-bang throws a NullPointerException if the intent lacks a HouseTypeBean extra.
        mHouseTypeBean = intent?.extras?.getParcelable<HouseTypeBean>(HOUSE_TYPE_BEAN)!!
        selectHouseType = mHouseTypeBean.name
        selectedLevel = 0
        curSelectLevel = 0
        // The list is cleared first because it lives in the companion and would otherwise keep
        // rows from an earlier launch. For example, a code_arr of three names gives three
        // placeholder rows, each with id 0.
        leftList.clear()
        mHouseTypeBean.code_arr.forEachIndexed { _, name ->
            leftList.add(SelectHouseBean("请选择" + name, 0))
        }
        mLeftAdapter.setNewInstance(leftList)

        mVillageId = Preference.getValue("villageId", 0)
        // The first level is fetched with 0 as the parent id.
        request({
            apiService.getBuildList(
                mVillageId,
                mHouseTypeBean.layout_id, 0
            )
        }, {
            mRightAdapter.setList(it)
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "房屋选择"

        // The village name and address come from HomeFragment's shared values.
        findViewById<TextView>(R.id.tvVillageName).text = HomeFragment.villageName
        findViewById<TextView>(R.id.tvVillageAddress).text = HomeFragment.villageAddress

        mLeftAdapter.setOnItemClickListener { adapter, view, position ->
            if (leftList[position].selectedId != 0) {
                curSelectLevel = position
                mLeftAdapter.notifyDataSetChanged()
                // The parent id is the previous row's selection, and level 0 uses 0 as at startup.
                // For example, tapping row 2 fetches with leftList[1].selectedId.
                val layout_build_id = if (position == 0) 0 else
                    leftList[position - 1].selectedId
                // Cleared as for the next level, and a late answer for another level is dropped.
                mRightAdapter.setList(listOf())
                request({
                    apiService.getBuildList(
                        mVillageId,
                        mHouseTypeBean.layout_id, layout_build_id
                    )
                }, {
                    if (curSelectLevel == position) mRightAdapter.setList(it)
                })
            }
        }
        findViewById<RecyclerView>(R.id.rvLeft).adapter = mLeftAdapter

        mRightAdapter.setOnItemClickListener { adapter, view, position ->
            val mHouseBean = mRightAdapter.getItem(position)
            if (leftList[curSelectLevel].selectedId == 0) {
                //第一次选择
                leftList[curSelectLevel].buildName = mHouseBean.code_name
                // The stored id depends on is_build: a value of 1 uses layout_build_id, and any
                // other value uses vacancy_id.
                val layout_build_id = if (mHouseBean.is_build == 1) {
                    mHouseBean.layout_build_id
                } else {
                    mHouseBean.vacancy_id
                }
                leftList[curSelectLevel].selectedId = layout_build_id
                // At the last index (size - 1) there is no deeper level to fetch, so only the
                // lists are redrawn.
                if (curSelectLevel < leftList.size - 1) {
                    //选择下一级
                    curSelectLevel += 1
                    selectedLevel = curSelectLevel
                    mLeftAdapter.notifyDataSetChanged()
                    mRightAdapter.setList(listOf())
                    request({
                        apiService.getBuildList(
                            mVillageId,
                            mHouseTypeBean.layout_id, layout_build_id
                        )
                    }, {
                        // A reply is dropped if the user has since reopened another level.
                        if (curSelectLevel == selectedLevel) mRightAdapter.setList(it)
                    })
                } else {
                    //选择结束
                    mLeftAdapter.notifyDataSetChanged()
                    mRightAdapter.notifyDataSetChanged()
                }
            } else {
                //更换选择
                val layout_build_id = if (mHouseBean.is_build == 1) {
                    mHouseBean.layout_build_id
                } else {
                    mHouseBean.vacancy_id
                }
                leftList[curSelectLevel].buildName = mHouseBean.code_name
                leftList[curSelectLevel].selectedId = layout_build_id
                if (curSelectLevel < leftList.size - 1) {
                    //选择下一级
                    curSelectLevel += 1
                    selectedLevel = curSelectLevel
                    // Changing a choice resets every deeper row to its placeholder and id 0, so
                    // earlier picks under the old parent do not survive. For example, with three
                    // levels, changing level 0 clears rows 1 and 2.
                    for (i in curSelectLevel until leftList.size) {
                        leftList[i].buildName = "请选择" + mHouseTypeBean.code_arr[i]
                        leftList[i].selectedId = 0
                    }
                    mLeftAdapter.notifyDataSetChanged()
                    mRightAdapter.setList(listOf())
                    request({
                        apiService.getBuildList(
                            mVillageId,
                            mHouseTypeBean.layout_id, layout_build_id
                        )
                    }, {
                        if (curSelectLevel == selectedLevel) mRightAdapter.setList(it)
                    })
                } else {
                    //选择结束
                    mLeftAdapter.notifyDataSetChanged()
                    mRightAdapter.notifyDataSetChanged()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvRight).adapter = mRightAdapter

        findViewById<AppCompatButton>(R.id.btnAck).setOnClickListener {
            // The pick counts as complete only when the last row holds a nonzero id. The started
            // activity gets no extras from this call.
            if (leftList[leftList.size - 1].selectedId != 0) {
                //选择结束
                ActivityUtils.startActivity(AddHouseActivity::class.java)
            } else {
                // Shown when the last level is still unchosen.
                mContext.toast("请选择房屋")
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_select_house

}
