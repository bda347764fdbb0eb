/*
 * Shows one WaitPay per row with its type_zh label, its amount and a checkbox, passing toggles to
 * mOnCheckedChangeListener with the row's position at that moment.
 */
package com.rz.community.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.WaitPay

class PayByTypeAdapter(layoutResId: Int = R.layout.item_pay_fee) :
    BaseQuickAdapter<WaitPay, BaseViewHolder>(layoutResId) {
    var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    override fun convert(holder: BaseViewHolder, item: WaitPay) {
        holder.setText(R.id.tvTop, item.type_zh)
        holder.setText(R.id.tvItemMoney, "¥" + item.money)
        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        // Checked state is read from item.isChecked on every bind but never written here, so the
        // listener must update the item for a tick to persist after scrolling.
        checkBox.isChecked = item.isChecked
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
