/*
 * Checks the cascading house picker. The left list holds one level per name in the HouseTypeBean,
 * and the right list shows the choices for the level in focus. Picking a choice fills that level
 * and loads the next one. Confirming with a level unset is refused. Going back to a higher level
 * and picking again clears every level below it.
 */
package com.rz.community.activity

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.adapter.SelectHouseRightAdapter
import com.rz.community.AppTest
import com.rz.community.data.HouseTypeBean
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SelectHouseTest : AppTest() {

    /**
     * Waits until the right adapter holds exactly these names in this order, then returns the list
     * so a row can be tapped.
     */
    private fun SelectHouseActivity.right(vararg names: String): RecyclerView {
        val rv = findViewById<RecyclerView>(R.id.rvRight)
        waitFor(names.joinToString()) { (rv.adapter as SelectHouseRightAdapter).data.map { it.code_name } == names.toList() }
        return rv
    }

    /**
     * Reads the shared static leftList as (label, selected id) pairs, where an unset level shows
     * its prompt and id 0.
     */
    private fun levels() = SelectHouseActivity.leftList.map { it.buildName to it.selectedId }

    @Test
    fun levelsLoadUnderTheChoiceAndAChangeResetsLowerOnes() {
        login("13800000002", 1, 0, 0)
        val type = HouseTypeBean("house", listOf("楼栋", "单元", "房间"), 1, 3, "住宅", null, 1)
        val a = start<SelectHouseActivity>(bundleOf("houseTypeBean" to type))
        assertEquals(listOf("请选择楼栋" to 0, "请选择单元" to 0, "请选择房间" to 0), levels())
        a.right("1栋", "2栋").row(0).performClick()
        a.right("1单元", "2单元").row(1).performClick()
        // The room list is only waited for and never tapped, so the last level stays unset when
        // confirm is pressed.
        a.right("201")
        a.click(R.id.btnAck)
        assertEquals("请选择房屋", toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val left = a.findViewById<RecyclerView>(R.id.rvLeft)

        // Tapping the first level again reloads buildings with parent_id 0 and marks the building
        // chosen earlier.
        left.row(0).performClick()
        val buildings = a.right("1栋", "2栋")
        assertEquals(listOf("0"), received("api/index/buildList").params["parent_id"])
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { buildings.row(it).findViewById<View>(R.id.ivSelected).visibility })
        buildings.row(1).performClick()
        // Choosing another building resets unit and room to their prompts and id 0.
        assertEquals(listOf("2栋" to 4, "请选择单元" to 0, "请选择房间" to 0), levels())
        a.right("1单元").row(0).performClick()
        a.right("101").row(0).performClick()
        assertEquals(listOf("2栋" to 4, "1单元" to 5, "101" to 4), levels())
        a.click(R.id.btnAck)
        // With all three levels set, confirm opens AddHouseActivity.
        assertEquals(AddHouseActivity::class.java.name, next().component!!.className)
    }
}
