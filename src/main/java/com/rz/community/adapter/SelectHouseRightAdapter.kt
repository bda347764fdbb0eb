/*
 * Binds each HouseBean row of the right-hand house list, showing code_name and a check mark when
 * the row matches the selectedId of the current level in SelectHouseActivity's shared leftList.
 * That state is read at bind time, so the activity must update leftList and curSelectLevel before
 * refreshing this adapter.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.activity.SelectHouseActivity
import com.rz.community.data.HouseBean
import com.rz.community.ext.invisible
import com.rz.community.ext.visible

class SelectHouseRightAdapter(layoutResId: Int = R.layout.item_select_house_right) :
    BaseQuickAdapter<HouseBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: HouseBean) {
        holder.setText(R.id.tvRight, item.code_name)
        // Visibility is set on every path because holders are recycled and would otherwise keep a
        // previous row's mark.
        val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
        // Buildings are matched by layout id, vacancies by vacancy id
        if (item.is_build == 1) {
            // Reads shared state from SelectHouseActivity. leftList must hold an entry at
            // curSelectLevel.
            if (SelectHouseActivity.leftList[SelectHouseActivity.curSelectLevel].selectedId == item.layout_build_id) {
                ivSelected.visible()
            } else {
                ivSelected.invisible()
            }
        } else {
            if (SelectHouseActivity.leftList[SelectHouseActivity.curSelectLevel].selectedId == item.vacancy_id) {
                ivSelected.visible()
            } else {
                ivSelected.invisible()
            }
        }
    }


}
