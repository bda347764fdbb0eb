/*
 * Checks that loadImage, loadShapeImage and loadCircleImage leave an ImageView's drawable
 * untouched when the path is null. It also checks that loadShapeImage with a path replaces the
 * drawable. The path joins the community.server property with a file name, and any drawable other
 * than the first one passes.
 */
package com.rz.community.util

import android.widget.ImageView
import com.rz.community.AppTest
import com.rz.community.R
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class GlideImageLoaderTest : AppTest() {
    @Test
    fun aNullPathLeavesTheImageAndAPathLoads() {
        val context = RuntimeEnvironment.getApplication()
        val iv = ImageView(context).apply { setImageResource(R.mipmap.me_avatar_default) }
        val before = iv.drawable
        GlideImageLoader.loadImage(context, null, iv)
        GlideImageLoader.loadShapeImage(context, null, iv, 8)
        GlideImageLoader.loadCircleImage(context, null, iv)
        assertSame(before, iv.drawable)
        GlideImageLoader.loadShapeImage(context, System.getProperty("community.server") + "none.png", iv)
        assertNotSame(before, iv.drawable)
    }
}
