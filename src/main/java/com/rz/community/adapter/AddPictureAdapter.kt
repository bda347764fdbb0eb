/*
 * Binds picture items into a grid, where each item is either a drawable resource id or a value
 * handed to GlideImageLoader. One add tile, recognised by R.mipmap.picture_add, is drawn without a
 * delete icon.
 */
package com.rz.community.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.util.GlideImageLoader

class AddPictureAdapter(layoutId: Int = R.layout.item_add_picture) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {
        GlideImageLoader.loadImage(
            context, item, holder.getView<ImageView>(R.id.ivImg)
        )
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)

        // Both branches set the visibility, so a recycled holder that last showed the add tile
        // gets its delete icon back.
        if (item is Int && item == R.mipmap.picture_add) {
            ivDelete.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
        }
    }
}
