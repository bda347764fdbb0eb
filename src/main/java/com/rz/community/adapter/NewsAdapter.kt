/*
 * Fills news rows from New items: pic is appended to a fixed host prefix and loaded through
 * GlideImageLoader, then the title and content are set.
 */
package com.rz.community.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.New
import com.rz.community.util.GlideImageLoader

class NewsAdapter(layoutResId: Int = R.layout.item_news) :
        BaseQuickAdapter<New, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: New) {
        // Any exception thrown in this block is caught and dropped, so a failure while loading the
        // image also skips both text updates.
        runCatching {
            GlideImageLoader.loadShapeImage(
                context,
                "http:test.community.example" + item.pic,
                holder.getView<ImageView>(R.id.ivImg)
            )
            // title text view
            holder.setText(R.id.tvNewsTitle, item.title)
            holder.setText(R.id.tvContent, item.content)
        }
    }
}
