/*
 * Checks how CommunityUtil.addPicture and picPreview set up the picture selector from a
 * RepairActivity. A count of 1 gives single mode with direct return, while a count of 4 gives
 * multiple mode with that maximum. The request code is passed through to the started activity. The
 * preview intent must carry the given position and the paths in their given order.
 */
package com.rz.community.util

import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.rz.community.activity.RepairActivity
import com.rz.community.AppTest
import com.rz.community.pickerPause
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CommunityPictureTest : AppTest() {

    @Test
    fun pickingOneIsSingleModeAndPreviewKeepsOrderAndPosition() {
        val a = start<RepairActivity>()
        pickerPause()
        CommunityUtil.addPicture(a, 1, 7)
        assertEquals(7, shadowOf(a).nextStartedActivityForResult.requestCode)
        // getInstance is read after each call, so these checks see the configuration that the
        // latest addPicture left behind.
        assertEquals(PictureConfig.SINGLE, PictureSelectionConfig.getInstance().selectionMode)
        assertTrue(PictureSelectionConfig.getInstance().isSingleDirectReturn)
        CommunityUtil.addPicture(a, 4, 188)
        assertEquals(PictureConfig.MULTIPLE, PictureSelectionConfig.getInstance().selectionMode)
        assertEquals(4, PictureSelectionConfig.getInstance().maxSelectNum)

        pickerPause()
        CommunityUtil.picPreview(a, 1, mutableListOf("/a.png", "/b.png"))
        val preview = next()
        assertEquals(1, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1))
        val media = preview.getParcelableArrayListExtra<LocalMedia>(PictureConfig.EXTRA_PREVIEW_SELECT_LIST)!!
        assertEquals(listOf("/a.png", "/b.png"), media.map { it.path })
    }
}
