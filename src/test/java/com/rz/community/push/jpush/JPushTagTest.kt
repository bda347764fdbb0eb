/*
 * Checks that jpushSetTag replaces, rather than adds to, the tags JPushInterface holds: after a
 * second call only the second village tag remains.
 */
package com.rz.community.push.jpush

import cn.jpush.android.api.JPushInterface
import com.rz.community.AppTest
import com.rz.community.util.CommunityUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class JPushTagTest : AppTest() {
    @Test
    fun eachTagSetReplacesTheTagsJPushHolds() {
        CommunityUtil.jpushSetTag("village_1")
        assertEquals(setOf("village_1"), JPushInterface.tags)
        CommunityUtil.jpushSetTag("village_2")
        assertEquals(setOf("village_2"), JPushInterface.tags)
    }
}
