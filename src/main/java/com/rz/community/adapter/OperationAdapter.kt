/*
 * Fills each item_operation row from a Nav entry. The name goes into tvOperation, and img is
 * loaded into ivIcon through GlideImageLoader. Neither call is wrapped, so exceptions from either
 * one propagate.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.Nav
import com.rz.community.util.GlideImageLoader

class OperationAdapter(
    layout: Int = R.layout.item_operation
) : BaseQuickAdapter<Nav, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: Nav) {
        holder.setText(R.id.tvOperation, item.name)
        GlideImageLoader.loadImage(context, item.img, holder.getView<ImageView>(R.id.ivIcon))
    }
}
