/*
 * Checks the failure paths of BaseActivity.request against the server that AppTest starts. A
 * refused call and a thrown exception both toast the message and pass it to error, and success is
 * never called.
 */
package com.rz.community.activity

import com.rz.community.AppTest
import com.rz.community.network.apiService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.IOException

class BaseActivityTest : AppTest() {

    @Test
    fun refusedOrFailedRequestToastsAndCallsError() {
        login()
        val a = start<FeedbackActivity>()
        val errors = mutableListOf<String>()
        var succeeded = false
        a.request({ apiService.deleteCar(99) }, { succeeded = true }, { errors += it })
        waitFor("refused") { errors.size == 1 }
        assertEquals("车辆不存在", errors[0])
        assertEquals("车辆不存在", toast())

        // With the dialog on, the thrown IOException must still dismiss it; the finally block in
        // launchRequest does that.
        a.request<Any>({ throw IOException("down") }, { succeeded = true }, { errors += it }, isShowDialog = true)
        waitFor("failed") { errors.size == 2 }
        assertEquals("网络请求失败", errors[1])
        assertEquals("网络请求失败", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(succeeded)
    }
}
