/*
 * Binds each VillageData row with logo, name and address, and marks the village whose id equals
 * the stored "villageId" preference. The preference is read on every bind, so changing it and
 * refreshing moves the mark.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.VillageData
import com.rz.community.ext.invisible
import com.rz.community.ext.visible
import com.rz.community.util.GlideImageLoader
import com.rz.community.util.Preference

class VillageAdapter(layoutResId: Int = R.layout.item_village) :
    BaseQuickAdapter<VillageData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: VillageData) {
        // A null or empty logo uses the bundled default image rather than loading a path with
        // nothing appended.
        if (item.village_logo.isNullOrEmpty()) {
            holder.setImageResource(R.id.ivImg, R.mipmap.ic_village_default)
        } else {
            GlideImageLoader.loadShapeImage(
                context,
                "http:demo.community.example" + item.village_logo,
                holder.getView(R.id.ivImg)
            )
        }
        holder.setText(R.id.tvTitle, item.village_name)
        holder.setText(R.id.tvSubTitle, item.village_address)
        val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
        // With nothing stored the default 0 is compared, so no row is marked unless a village_id
        // is 0.
        if (Preference.getValue("villageId",0) == item.village_id) {
            ivSelected.visible()
        } else {
            ivSelected.invisible()
        }
    }

}
