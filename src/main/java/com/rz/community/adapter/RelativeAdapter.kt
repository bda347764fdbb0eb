/*
 * Lists relationship types as text rows, giving the one at selectRelativePos a highlighted
 * background and text color and all others a plain style.
 */
package com.rz.community.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.RelativesTypeBean

class RelativeAdapter(layoutResId: Int = R.layout.item_relative) :
    BaseQuickAdapter<RelativesTypeBean, BaseViewHolder>(layoutResId) {

    /**
     * Starts at -1, which no layout position equals, so no row is highlighted until the owner sets
     * a position and rebinds.
     */
    var selectRelativePos = -1
    override fun convert(holder: BaseViewHolder, item: RelativesTypeBean) {
        val tvRelative = holder.getView<TextView>(R.id.tvRelative)
        tvRelative.text = item.relativesTypeName
        if (holder.layoutPosition == selectRelativePos) {
            tvRelative.setBackgroundResource(R.drawable.shape_e9_4)
            tvRelative.setTextColor(Color.parseColor("#ff2fc1cb"))
        } else {
            tvRelative.setBackgroundResource(R.drawable.shape_f8_4)
            tvRelative.setTextColor(Color.parseColor("#FF434343"))
        }
    }
}
