/*
 * Draws a step list for picking a house level by level, each row with a name, a state dot and
 * connector lines above and below. Styling reads selectedLevel and curSelectLevel from
 * SelectHouseActivity, so rows must be rebound after either changes.
 */
package com.rz.community.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.activity.SelectHouseActivity
import com.rz.community.data.SelectHouseBean
import com.rz.community.ext.gone
import com.rz.community.ext.visible

class SelectHouseLeftAdapter(layoutResId: Int = R.layout.item_select_house_left) :
    BaseQuickAdapter<SelectHouseBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SelectHouseBean) {
        val tvLeft = holder.getView<TextView>(R.id.tvLeft)
        val ivState = holder.getView<ImageView>(R.id.ivState)
        val vLineTop = holder.getView<View>(R.id.vLineTop)
        val vLineBottom = holder.getView<View>(R.id.vLineBottom)
        //name
        tvLeft.text = item.buildName
        //top线
        if (holder.layoutPosition == 0) {
            // The first row has no line above and the last row none below, so the chain begins and
            // ends at a dot.
            vLineTop.gone()
        } else {
            vLineTop.visible()
        }
        //bottom线
        if (holder.layoutPosition == itemCount - 1) {
            vLineBottom.gone()
        } else {
            vLineBottom.visible()
        }
        // With selectedLevel 1 and curSelectLevel 1 in four rows, rows 0 and 1 count as reached
        // and row 1 gets the accent text, while rows 2 and 3 take the grey branch.
        if (holder.layoutPosition <= SelectHouseActivity.selectedLevel) {
            //之前已选的
            //当前可选的
            if (holder.layoutPosition == SelectHouseActivity.curSelectLevel) {
                //当明前可选
                tvLeft.setTextColor(Color.parseColor("#FF2FC1CB"))
            } else {
                tvLeft.setTextColor(Color.parseColor("#FF434343"))
            }
            vLineTop.setBackgroundColor(Color.parseColor("#FF2FC1CB"))
            // A nonzero selectedId means this step has a choice, which fills its dot and colors
            // the line leading to the next step.
            if (item.selectedId != 0) {
                ivState.setImageResource(R.drawable.shape_house_selected_circle)
                vLineBottom.setBackgroundColor(Color.parseColor("#FF2FC1CB"))
            } else {
                ivState.setImageResource(R.drawable.shape_house_unselect_circle)
                vLineBottom.setBackgroundColor(Color.parseColor("#FFEFEFEF"))
            }
        } else {
            tvLeft.setTextColor(Color.parseColor("#FFABABAB"))
            vLineTop.setBackgroundColor(Color.parseColor("#FFEFEFEF"))
            ivState.setImageResource(R.drawable.shape_house_normal_circle)
            vLineBottom.setBackgroundColor(Color.parseColor("#FFEFEFEF"))
        }
    }
}
