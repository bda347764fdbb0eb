/*
 * Lists three doors for the logged-in building, shows the picked door as the location, and opens
 * that door through the appapi.php remote-open request with its device_id.
 */
package com.rz.community.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Test

class OpenDoorTest : AppTest() {

    @Test
    fun doorsAreListedAndThePickedOneOpensRemotely() {
        login()
        val a = start<OpenDoorActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.rvDoorList)
        val location = a.findViewById<TextView>(R.id.tvLocation)
        waitFor("doors") { rv.adapter!!.itemCount == 3 }
        assertEquals("阳光花园-1栋-1单元", location.text)
        assertEquals("小区东门", rv.row(1).findViewById<TextView>(R.id.tvDoorName).text)
        rv.row(1).performClick()
        // Picking a row replaces the building location with that door's location, and the open
        // request then sends its device id D1002.
        assertEquals("阳光花园-东门-大门", location.text)
        a.click(R.id.ivOpen)
        waitFor("opened") { toast() == "开门成功" }
        val open = received("appapi.php").params
        assertEquals(listOf("opendoor_remote"), open["a"])
        assertEquals(listOf("D1002"), open["device_id"])
    }
}
