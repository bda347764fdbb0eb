/*
 * Renders news category rows from NewsTypeBean items, each with an icon and a name. pic may be
 * absent, a resource id or a server path, and curTypePosition picks the one row drawn with accent
 * text, a background and a visible triangle.
 */
package com.rz.community.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.NewsTypeBean
import com.rz.community.ext.gone
import com.rz.community.ext.visible
import com.rz.community.util.GlideImageLoader

class NewsTypeAdapter(layoutResId: Int = R.layout.item_news_type) :
        BaseQuickAdapter<NewsTypeBean, BaseViewHolder>(layoutResId) {
    /**
     * Layout position of the highlighted row; rows change style only when they are rebound after
     * this is set.
     */
    var curTypePosition = 0
    override fun convert(holder: BaseViewHolder, item: NewsTypeBean) {
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        // A null pic or an empty string falls back to the default icon, an Int is used as a
        // resource id, and any other value is appended to the host prefix and loaded as a circle
        // image.
        if (item.pic != null) {
            if (item.pic is String && item.pic.isEmpty()) {
                ivImg.setImageResource(R.mipmap.home_news_icon_hotnews)
            } else if (item.pic is Int) {
                ivImg.setImageResource(item.pic)
            } else {
                GlideImageLoader.loadCircleImage(
                    context,
                    "http:test.community.example" + item.pic,
                    ivImg
                )
            }
        } else {
            ivImg.setImageResource(R.mipmap.home_news_icon_hotnews)
        }
        val tvText = holder.getView<TextView>(R.id.tvText)
        val ivTriangle = holder.getView<ImageView>(R.id.ivTriangle)
        tvText.text = item.name
        if (holder.layoutPosition == curTypePosition) {
            tvText.setTextColor(Color.parseColor("#ff2fc1cb"))
            tvText.setBackgroundResource(R.drawable.shape_white_10)
            ivTriangle.visible()
        } else {
            tvText.setTextColor(Color.WHITE)
            tvText.setBackgroundResource(0)
            ivTriangle.gone()
        }
    }
}
