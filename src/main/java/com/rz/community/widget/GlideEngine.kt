/*
 * Gives PictureSelector's ImageEngine its loads through Glide: plain images, folder and grid
 * thumbnails cropped to the centre, GIFs and full previews. createGlideEngine returns one lazily
 * created instance. The preview load tells the callback when loading starts and ends. When the
 * long-image view is visible, it puts the bitmap there rather than in the ImageView.
 */
package com.rz.community.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done with Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine() = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * A long picture goes to [longImageView] when the preview shows it instead of [imageView].
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        callback?.onShowLoading()
        // The image is loaded as a Bitmap because ImageSource.cachedBitmap needs one for the
        // long-image view.
        Glide.with(context).asBitmap().load(url).into(object : BitmapImageViewTarget(imageView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // When the long-image view is missing or not visible, the target's own handling
                // puts the bitmap in imageView.
                if (longImageView != null && longImageView.visibility == View.VISIBLE) {
                    longImageView.setImage(ImageSource.cachedBitmap(resource))
                } else {
                    super.onResourceReady(resource, transition)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The loading indicator is hidden on failure too, so it does not stay on screen
                // after a failed load.
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }
        })
    }

    /**
     * The older signature forwards with no callback, so no loading indicator is shown or hidden.
     */
    @Deprecated("Deprecated in ImageEngine")
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?
    ) = loadImage(context, url, imageView, longImageView, null)

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
