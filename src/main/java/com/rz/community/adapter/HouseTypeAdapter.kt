/*
 * Shows each house type as an image with its name.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.HouseTypeBean
import com.rz.community.util.GlideImageLoader

class HouseTypeAdapter(layoutId: Int = R.layout.item_house_type) :
    BaseQuickAdapter<HouseTypeBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: HouseTypeBean) {
        // A null or empty pic uses the bundled default image. Otherwise the relative path is
        // prefixed and loaded through loadShapeImage.
        if (item.pic.isNullOrEmpty()) {
            holder.setImageResource(
                R.id.ivImg,
                R.mipmap.common_pic_home_default
            )
        } else {
            GlideImageLoader.loadShapeImage(
                context,
                "http:test.community.example${item.pic}",
                holder.getView<ImageView>(R.id.ivImg)
            )
        }

        holder.setText(R.id.tvHouseType, item.name)
    }
}
