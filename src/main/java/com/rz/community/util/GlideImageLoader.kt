/*
 * Loads images into views with Glide in three shapes, plain, rounded and circular, plus a raw
 * Drawable load into a custom target. The RequestOptions live in the companion and are built once,
 * on first use of the class, then shared by every call. The rounded options read App.CONTEXT at
 * that point, so the application context must already be set.
 */
package com.rz.community.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.rz.community.App
import com.rz.community.R
import com.rz.community.ext.dp2px

/**
 * @desc:Glide
 */
@Suppress("UNCHECKED_CAST")
class GlideImageLoader {
    companion object {

        private const val RADIUS = 4
        private val options = RequestOptions()
            .placeholder(R.color.white)

        private val shapeOptions = RequestOptions()
            .placeholder(R.color.white)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(App.CONTEXT.dp2px(RADIUS))
                )
            )
        
        private val circleOptions=RequestOptions()
            .circleCrop()


        /** 根据options加载单张图片 */
        fun loadImage(context: Context, path: Any?, imageView: ImageView) {
            // A null path returns without starting a request, so the view keeps whatever it
            // already shows.
            path?.let {
                Glide.with(context).load(it).apply(options).into(imageView)
            } ?:let{
               return
            }
        }


        /** 加载圆角图片，默认圆角为4 */
        fun loadShapeImage(context: Context, path: Any?, imageView: ImageView,radius:Int=RADIUS) {
                path?.let {
                    // Only the default radius reuses the shared shapeOptions. Any other radius
                    // builds fresh options on each call, with the radius converted from dp to
                    // pixels: radius 8, for example, gives corners of dp2px(8).
                    if(radius== RADIUS){
                        Glide.with(context).load(it).apply(shapeOptions).into(imageView)
                    }else{
                        val options = RequestOptions()
                            .placeholder(R.color.white)
                            .transform(
                                MultiTransformation(
                                    CenterCrop(),
                                    RoundedCorners(App.CONTEXT.dp2px(radius))
                                )
                            )
                        Glide.with(context).load(it).apply(options).into(imageView)
                    }

                } ?:let {
                return
            }

        }

        /** 加载圆形图片 */
        fun loadCircleImage(context: Context, path: Any?, imageView: ImageView) {
            path?.let {
                Glide.with(context).load(it).apply(circleOptions).into(imageView)
            } ?:let{
                return
            }
        }

        /**
         * 加载单张图片
         */
        fun loadOneImage(
            context: Context,
            path: Any?,
            target: CustomTarget<Drawable>
        ) {
            // Unlike the other loaders, path goes to Glide without a null check, and the result
            // lands in the target rather than in a view.
            Glide.with(context).asDrawable()
                .load(path)
                .into(target)

        }

    }


}
