/*
 * Lists doors by device name and highlights the single row whose position equals selectDoorPos.
 */
package com.rz.community.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.Door

class DoorListAdapter(layoutId: Int = R.layout.item_door_list) :
    BaseQuickAdapter<Door, BaseViewHolder>(layoutId) {

    /**
     * This starts at 0, so the first door is highlighted. After changing it, both the old and the
     * new row must be rebound before their colours update.
     */
    var selectDoorPos = 0

    override fun convert(holder: BaseViewHolder, item: Door) {
        val tvDoorName = holder.getView<TextView>(R.id.tvDoorName)
        tvDoorName.text = item.device_name
        if (holder.layoutPosition == selectDoorPos) {
            tvDoorName.setTextColor(Color.WHITE)// 选中
            tvDoorName.setBackgroundResource(R.drawable.shape_door_list)
        } else {
            tvDoorName.setTextColor(Color.parseColor("#434343"))  //未选中
            // Resource id 0 clears the selection shape that an earlier bind of this holder may
            // have set.
            tvDoorName.setBackgroundResource(0) //背景删除
        }
    }
}
