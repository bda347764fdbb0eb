/*
 * Fills each item_community_activity row from a HouseVillageActivity: a shaped picture, the title,
 * and two prefixed lines built from add_time and statusDesc.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.HouseVillageActivity
import com.rz.community.util.GlideImageLoader

class CommunityActivityAdapter(
    layout: Int = R.layout.item_community_activity
) : BaseQuickAdapter<HouseVillageActivity, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: HouseVillageActivity) {
        // Any exception from the image load or a setter is caught and dropped, so that row keeps
        // whatever was bound before the failure instead of crashing the list.
        runCatching {
            GlideImageLoader.loadShapeImage(
                context,
                item.pic,
                holder.getView<ImageView>(R.id.ivActivityIcon)
            )
            holder.setText(R.id.tvActivityTitle, item.title)
            holder.setText(R.id.tvActivityTime, "活动时间：${item.add_time}")
            holder.setText(R.id.tvActivitySignTime, "报名时间：${item.statusDesc}")
        }
    }
}
