/*
 * Binds unpaid fee rows with fee type, creation time and the amount prefixed by the yuan sign, and
 * hides the bottom divider on the final row.
 */
package com.rz.community.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.WaitPay
import com.rz.community.ext.invisible
import com.rz.community.ext.visible

class WaitPayAdapter(layoutResId: Int = R.layout.item_wait_pay) :
    BaseQuickAdapter<WaitPay, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: WaitPay) {
        holder.setText(R.id.tvFeeName, item.type_zh)
        holder.setText(R.id.tvFeeRecent, item.create_time)
        holder.setText(R.id.tvFeePrice, "¥${item.money}")
        val vLineBottom = holder.getView<View>(R.id.vLineBottom)
        // Hide the divider under the last item
        if (holder.layoutPosition == data.size - 1) {
            vLineBottom.invisible()
        } else {
            vLineBottom.visible()
        }

    }
}
