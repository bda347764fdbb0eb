/*
 * Tests the face photo screen. Saving without a photo is refused. A picked file is uploaded under
 * the face path, and the path the server returns is then saved to the user. When the screen starts
 * with a face already on the server, saving sends no user request and just closes.
 */
package com.rz.community.activity

import android.view.View
import androidx.core.os.bundleOf
import com.rz.community.AppTest
import com.rz.community.newPng
import com.rz.community.pickPicture
import com.rz.community.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Test
import java.io.File

class UploadFaceTest : AppTest() {
    // The picker hands back files under /storage on a device, and the screen uploads only those.
    @get:Rule
    val tmp = TemporaryFolder(File("/storage").apply { mkdirs() })

    @Test
    fun pickedFaceIsUploadedAndSaved() {
        login()
        val a = start<UploadFaceActivity>()
        a.click(R.id.btnSave)
        assertEquals("请选择人脸照片", toast())
        val image = tmp.newPng("face.png")
        pickPicture(a, R.id.ivFace, image)
        // Once a photo is present, the change tip becomes visible.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvChangeTip).visibility)
        a.click(R.id.btnSave)
        waitFor("face saved") { a.isFinishing }
        assertEquals("人脸上传成功", toast())
        assertEquals(listOf("face"), received("api/user/uploadFaceImg").params["path"])
        // The fake server holds exactly one upload, keyed by the path it returned, and that same
        // path must reach changeUserFaceImg.
        val path = server.uploads.keys.single()
        assertTrue(image.readBytes().contentEquals(server.uploads[path]))
        assertEquals(listOf(path), received("api/user/changeUserFaceImg").params["face_img"])
    }

    @Test
    fun aFaceAlreadyOnTheServerIsNotSentAgain() {
        login()
        val a = start<UploadFaceActivity>(bundleOf("faceImg" to "/upload/face/9.png"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvChangeTip).visibility)
        a.click(R.id.btnSave)
        assertEquals("保存成功", toast())
        assertTrue(a.isFinishing)
        // No request under api/user/ is made, so neither the upload nor the save runs.
        assertFalse(server.requests.any { it.path.startsWith("api/user/") })
    }
}
