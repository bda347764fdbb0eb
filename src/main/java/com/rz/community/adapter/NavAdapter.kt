/*
 * Binds each Nav item to one row of the item_nav layout, showing its name as text and its img
 * field as a local image resource id.
 */
package com.rz.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.Nav

class NavAdapter(layoutResId: Int = R.layout.item_nav) :
    BaseQuickAdapter<Nav, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: Nav) {
        holder.setText(R.id.tvName, item.name)
        holder.setImageResource(R.id.ivImg, item.img)
    }
}
