/*
 * Binds the home banner's entries to the banner view, loading each picture through
 * GlideImageLoader.
 */
package com.rz.community.adapter

import com.rz.community.data.Banner
import com.rz.community.fragment.BANNER_PIC_BASE_URL
import com.rz.community.util.GlideImageLoader
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * The home banner's pictures. Each pic is a path under BANNER_PIC_BASE_URL.
 */
class ImageAdapter(list: List<Banner>) : BannerImageAdapter<Banner>(list) {

    override fun onBindView(holder: BannerImageHolder, data: Banner, position: Int, size: Int) {
        GlideImageLoader.loadImage(holder.itemView.context, BANNER_PIC_BASE_URL + data.pic, holder.imageView)
    }

    /**
     * Replaces the banners shown with a new list through setDatas.
     */
    fun updateData(list: List<Banner>) {
        setDatas(list)
    }
}
