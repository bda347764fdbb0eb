/*
 * Checks the length rule of the feedback form. A five-character text is refused with a toast and
 * the screen stays open. A six-character text is uploaded once with type 1, and the screen closes
 * with a thank-you toast.
 */
package com.rz.community.activity

import android.widget.EditText
import com.rz.community.AppTest
import com.rz.community.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FeedbackTest : AppTest() {

    @Test
    fun feedbackNeedsSixCharacters() {
        login()
        val a = start<FeedbackActivity>()
        val et = a.findViewById<EditText>(R.id.etFeedback)
        et.setText("太吵了请管")
        a.click(R.id.tvComplete)
        assertEquals("请填写不少于6个字的描述", toast())
        assertFalse(a.isFinishing)
        et.setText("楼道灯坏了吗")
        a.click(R.id.tvComplete)
        val sent = received("api/feedback/uploadFeedBack").params
        assertEquals(listOf("1") to listOf("楼道灯坏了吗"), sent["type"] to sent["content"])
        // Exactly one upload went out, so the refused first tap sent nothing.
        assertEquals(1, server.requests.count { it.path == "api/feedback/uploadFeedBack" })
        waitFor("closed") { a.isFinishing }
        assertEquals("提交成功！感谢反馈与建议", toast())
    }
}
