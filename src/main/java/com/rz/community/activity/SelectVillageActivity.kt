/*
 * Lets the user choose a village and, if it has bound rooms, one room, saving the chosen ids with
 * Preference before closing. initData reads the entry type and loads the full village list.
 * Submitting a search reloads the list for that query, and clearing the box reloads the full list.
 * Both go through getUserVillageSuccess, which sets the header text and fills the adapter. Tapping
 * a village saves its id, picks a room (a menu for several, direct for one, zeros for none), binds
 * it through setUserBind, then finishPage decides what follows.
 */
package com.rz.community.activity

import android.graphics.Color
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.rz.community.R
import com.rz.community.adapter.VillageAdapter
import com.rz.community.data.GetVillageBean
import com.rz.community.fragment.HomeFragment
import com.rz.community.fragment.MyFragment
import com.rz.community.fragment.PhoneFragment
import com.rz.community.network.apiService
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.activity_select_village.*

class SelectVillageActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the entry type: 0 opens MainActivity after selection, 1 sets fragment
         * refresh flags, and any other value only closes this screen.
         */
        const val ENTER_TYPE = "enterType"
    }

    val mAdapter: VillageAdapter by lazy { VillageAdapter() }
    var mEnterType = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_village
    }

    override fun initData() {
        // Missing extras or a missing key both give 0, the MainActivity path.
        mEnterType = intent.extras?.getInt(ENTER_TYPE, 0) ?: 0
        request({ apiService.getUserVillage() }, this::getUserVillageSuccess)
    }

    override fun initView() {

        ivBack.setOnClickListener { finish() }
        tvTitle.text = "选择小区"

        initSearchView()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // 用户输入法搜索
                request({ apiService.getUserVillage(query) }, this@SelectVillageActivity::getUserVillageSuccess)
                // Returning false lets SearchView also run its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // 搜索框被清空时重新加载全部小区
                if (newText.isNullOrEmpty()) {
                    request({ apiService.getUserVillage() }, this@SelectVillageActivity::getUserVillageSuccess)
                }
                return false
            }
        })


        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // 保存小区 id
            Preference.putValue("villageId", item.village_id)

            val vac = item.vacancy
            if (!vac.isNullOrEmpty()) {
                // Two or more rooms show a menu, and exactly one is bound directly.
                if (vac.size > 1) {
                    // 如果绑定的房间号有多个， 出现选择框
                    val addressList = vac.mapTo(ArrayList<String>()) {
                        it.vacancy_address
                    }
                    val menuBottom =
                        BottomMenu.show(this, addressList.toList(), OnMenuItemClickListener { _, index ->
                            Preference.putValue("vacancyId", vac[index].vacancy_id)
                            val houseBindId = vac[index].house_user_bind_id

                            Preference.putValue("bindId", houseBindId)

                            // finishPage runs only in the success callback of the bind request.
                            request({
                                apiService.setUserBind(houseBindId)
                            }, {
                                finishPage()
                            })
                        })
                    menuBottom.setTitle("请选择房间")
                } else {
                    // 如果绑定的房间号只有一个， 直接跳主页
                    Preference.putValue("vacancyId", vac[0].vacancy_id)
                    val houseBindId = vac[0].house_user_bind_id

                    Preference.putValue("bindId", houseBindId)

                    request({
                        apiService.setUserBind(houseBindId)
                    }, {
                        finishPage()
                    })
                }
            } else {
                // 如果绑定的房间号为空， 直接跳主页
                Preference.putValue("vacancyId", 0)
                Preference.putValue("bindId", 0)
                finishPage()
            }
        }

        rvVillage.adapter = mAdapter
    }

    /**
     * 要跳转的页面
     */
    fun finishPage() {
        finish()
        // finish comes first, and the next screen or the flags are handled afterwards in the same
        // call.
        if (mEnterType == 0) {
            ActivityUtils.startActivity(MainActivity::class.java)
        } else if (mEnterType == 1) {
            // Entry type 1 starts no activity and only sets static flags on the three fragments.
            HomeFragment.isRefresh = true
            MyFragment.isNeedUpdate = true
            PhoneFragment.isRefresh = true
        }
    }

    /**
     * 获取用户小区成功
     */
    fun getUserVillageSuccess(result: GetVillageBean) {
        // Null or empty data clears the header, but it is still passed to setList, which clears
        // the list.
        if (result.data.isNullOrEmpty()) {
            // 小区列表为空
            tvResult.text = ""
        } else {
            // An empty keyword labels the full list, and a non-empty one labels search results.
            if (result.keyword.isEmpty()) {
                tvResult.text = "居住社区"
            } else {
                tvResult.text = "已搜到的社区"
            }
        }
        mAdapter.setList(result.data)
    }


    private fun initSearchView() {
        // If a framework id is not found, the lookup returns null and the exception is caught, so
        // the search box keeps its default look.
        try {
            // 通过资源名获取搜索框内部控件， 用于修改其属性
            val mSearchPlateId: Int =
                searchView.getResources().getIdentifier("android:id/search_plate", null, null)
            val searchPlate = searchView.findViewById<View>(mSearchPlateId)
            searchPlate.setBackgroundColor(Color.TRANSPARENT) // 设置 背景透明


            // 设置输入文本
            val et = searchView.findViewById<TextView>(
                searchView.getResources()
                    .getIdentifier("android:id/search_src_text", null, null)
            )
            et.textSize = 14f
            et.setTextColor(Color.parseColor("#434343"))
            et.setHintTextColor(Color.parseColor("#FFB3B3B3"))
            et.hint = "搜索小区"



        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
