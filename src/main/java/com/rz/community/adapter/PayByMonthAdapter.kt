/*
 * Shows RoomFeeRecordData rows, each with a month, a fee label from its type code, an amount with
 * a yuan sign and a checkbox. Checkbox toggles go to mOnCheckedChangeListener with the row's
 * position, and that listener's owner decides what a selection means.
 */
package com.rz.community.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.RoomFeeRecordData

class PayByMonthAdapter(layoutResId: Int = R.layout.item_pay_fee) :
        BaseQuickAdapter<RoomFeeRecordData, BaseViewHolder>(layoutResId) {
    /**
     * Optional receiver of toggles; while it is null, checkbox changes are not reported.
     */
    var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    override fun convert(holder: BaseViewHolder, item: RoomFeeRecordData) {
        holder.setText(R.id.tvTop, item.cost_month)
        // Only these five type codes have a label in tvBottom. Any other code clears it.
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
        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        // The adapter never writes item.isChecked, so a toggle survives rebinding only if the
        // listener stores it back in the item.
        checkBox.isChecked = item.isChecked
        // Each bind replaces the recycled holder's listener, and layoutPosition is read when the
        // toggle happens, so the reported position is the row's current one.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            mOnCheckedChangeListener?.onCheckedChange(
                checkBox,
                buttonView,
                isChecked,
                holder.layoutPosition
            )
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChange(
            checkBox: CheckBox,
            buttonView: CompoundButton,
            isChecked: Boolean,
            position: Int
        )
    }
}
