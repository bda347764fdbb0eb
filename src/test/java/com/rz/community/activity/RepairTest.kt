/*
 * Drives the repair screen from an empty form to a finished submit. An empty description is
 * refused with a toast. A picture picked through the picker joins the image list ahead of the add
 * tile. Submitting uploads the file first and then posts the repair with the path the upload
 * returned, after which the screen closes.
 */
package com.rz.community.activity

import android.app.Activity
import android.graphics.Bitmap
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.PictureSelector
import com.rz.community.AppTest
import com.rz.community.pickerPause
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class RepairTest : AppTest() {

    @Test
    fun pickedPictureIsUploadedWithTheRepair() {
        login()
        val a = start<RepairActivity>()
        a.click(R.id.btnSubmit)
        // Submit is tapped while the description is still empty, so it is refused with the hint
        // toast.
        assertEquals("请填写6个字以上的问题描述，以便我们提供更好的帮助！", toast())
        a.findViewById<EditText>(R.id.etRepair).setText("厨房水管漏水，请尽快维修")

        pickerPause()
        a.findViewById<RecyclerView>(R.id.rvImg2).row(0).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(188, pick.requestCode)
        val file = File(a.cacheDir, "leak.png")
        // A real 4x4 PNG is written so the upload carries an actual file body.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // The picked path goes before the trailing add-picture resource id, so the list mixes path
        // strings and resource ids.
        assertEquals(listOf(file.path, R.mipmap.picture_add), a.mImgList)

        a.click(R.id.btnSubmit)
        // The repair's pics[] value equals the path the server returned for the upload, which
        // shows the repair is posted only after the upload has answered.
        val repair = received("api/feedback/uploadFeedBack").params
        assertEquals(listOf("leak.png"), received("api/user/uploadImgs").files)
        assertEquals(listOf("2"), repair["type"])
        assertEquals(listOf("厨房水管漏水，请尽快维修"), repair["content"])
        assertEquals(listOf("/upload/repair/1.png"), repair["pics[]"])
        // The screen closes only after the server replies, so the test waits before reading the
        // success toast.
        waitFor("closed") { a.isFinishing }
        assertEquals("提交成功", toast())
    }
}
