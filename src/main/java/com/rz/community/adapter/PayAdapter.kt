/*
 * Lists Pay items, showing each fee's Chinese name, payment time and total amount, and hides the
 * divider under the final row.
 */
package com.rz.community.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.Pay
import com.rz.community.ext.invisible
import com.rz.community.ext.visible

class PayAdapter(layoutResId: Int = R.layout.item_pay) :
    BaseQuickAdapter<Pay, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Pay) {
        holder.setText(R.id.tvFeeName, item.name_zh)
        holder.setText(R.id.tvFeeRecent, item.pay_time)
        holder.setText(R.id.tvSum3, item.total_money)
        val vLineBottom = holder.getView<View>(R.id.vLineBottom)
        // With three items only position 2 equals data.size - 1, so only the last row's divider is
        // hidden.
        if (holder.layoutPosition == data.size - 1) {
            vLineBottom.invisible()
        } else {
            vLineBottom.visible()
        }
    }
}
