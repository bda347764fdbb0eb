/*
 * Binds a contact name and phone number to each row and shows a duty label for on-call entries.
 */
package com.rz.community.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.PhoneBean
import com.rz.community.ext.invisible
import com.rz.community.ext.visible

class PhoneAdapter(layoutResId: Int = R.layout.item_phone) :
        BaseQuickAdapter<PhoneBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: PhoneBean) {
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvPhone, item.phone)
        val tvDuty = holder.getView<TextView>(R.id.tvDuty)
        // Only exactly 1 shows the label; any other value, such as 0 or 2, hides it.
        if (item.is_on_call_phone == 1) {
            tvDuty.visible()
        } else {
            tvDuty.invisible()
        }
    }
}
