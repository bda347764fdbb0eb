/*
 * Fills a house card with village logo, village name, move-in text, address, car count and the
 * user's role in the house.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.HouseManageData
import com.rz.community.util.GlideImageLoader

class HouseManageAdapter(layoutId: Int = R.layout.item_house_manage) :
    BaseQuickAdapter<HouseManageData, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: HouseManageData) {
        // A missing logo uses the bundled village image. Otherwise the path is appended to a fixed
        // prefix and drawn through loadShapeImage.
        if (item.village_logo.isNullOrEmpty()) {
            holder.setImageResource(
                R.id.ivImg,
                R.mipmap.ic_village_default
            )
        } else {
            GlideImageLoader.loadShapeImage(
                context,
                "http:test.community.example${item.village_logo}",
                holder.getView<ImageView>(R.id.ivImg)
            )
        }

        holder.setText(R.id.tvContryName, item.village_name)

        // Null, empty or the literal "暂无" all print "暂无" alone, so the suffix is never attached to
        // the placeholder. Any other value X shows as "X入住".
        if (item.pass_time.isNullOrEmpty() || item.pass_time == "暂无") {
            holder.setText(R.id.tvYears, "暂无")
        } else {
            holder.setText(R.id.tvYears, "${item.pass_time}入住")
        }
        holder.setText(R.id.tvRoomAddress, item.vacancy_address)
        // car_total is inserted as is, so a value of 2 gives "2部车辆".
        holder.setText(R.id.tvCarNum, "${item.car_total}部车辆")
        holder.setText(R.id.tvRoomType, "我是${item.type_zh}")
    }
}
