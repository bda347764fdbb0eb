package com.rz.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.RoomFeeRecordData

class RoomFeeRecordAdapter(layoutResId: Int = R.layout.item_room_fee_record) :
    BaseQuickAdapter<RoomFeeRecordData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: RoomFeeRecordData) {
        holder.setText(R.id.tvTop, item.cost_month)
        // Maps the server type code to a Chinese fee label. Unknown codes clear tvBottom, so a
        // recycled row shows no other record's label.
        when (item.type) {
            "property" -> {
                holder.setText(R.id.tvBottom, "物业费")
            }
            "electric" -> {
                holder.setText(R.id.tvBottom, "电费")
            }
            "gas" -> {
                holder.setText(R.id.tvBottom, "燃气费")
            }
            "park" -> {
                holder.setText(R.id.tvBottom, "停车费")
            }
            "water" -> {
                holder.setText(R.id.tvBottom, "水费")
            }
            else -> holder.setText(R.id.tvBottom, "")
        }
        holder.setText(R.id.tvItemMoney, "¥" + item.pay_money)
    }
}
