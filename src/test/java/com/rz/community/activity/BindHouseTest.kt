/*
 * Takes a family member through binding a house: pick a house type, then building, unit and room,
 * then fill in the binding form with a car. It checks that the agreement check and the
 * owner-digits check stop the binding. It then checks that the request parameters, and the binding
 * and car the server stored, match what was entered.
 */
package com.rz.community.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.adapter.SelectHouseRightAdapter
import com.rz.community.AppTest
import com.rz.community.fragment.HomeFragment
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Test

class BindHouseTest : AppTest() {

    /**
     * Waits until the right-hand list holds the named entry, then taps its row.
     */
    private fun SelectHouseActivity.pick(name: String) {
        val rv = findViewById<RecyclerView>(R.id.rvRight)
        val adapter = rv.adapter as SelectHouseRightAdapter
        waitFor(name) { adapter.data.any { it.code_name == name } }
        rv.row(adapter.data.indexOfFirst { it.code_name == name }).performClick()
    }

    private fun AddHouseActivity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, t) -> findViewById<EditText>(id).setText(t) }

    @Test
    fun familyBindsAnOwnedRoomWithACar() {
        HomeFragment.villageName = "阳光花园"
        // The user logs in with vacancy and bind ids of 0, as LoginActivity stores when no house
        // is bound.
        login("13800000002", 1, 0, 0)
        val types = start<SelectHouseTypeActivity>().findViewById<RecyclerView>(R.id.rvHouseType)
        waitFor("house types") { types.adapter!!.itemCount == 1 }
        types.row(0).performClick()
        // The extras of the screen that the type tap started are passed on to SelectHouseActivity.
        val select = start<SelectHouseActivity>(next().extras)
        listOf("1栋", "1单元", "101").forEach { select.pick(it) }
        select.click(R.id.btnAck)
        assertEquals(AddHouseActivity::class.java.name, next().component!!.className)

        val a = start<AddHouseActivity>()
        assertEquals("阳光花园-住宅-1栋1单元101", a.findViewById<TextView>(R.id.tvVillageName).text.toString())
        waitFor("owner tip") { a.findViewById<TextView>(R.id.tvPhoneTip).text.toString() == "*请输入业主手机号后四位138****" }
        a.click(R.id.rbFamily)
        // Row 1 of the relation list is picked, and the request later carries relatives_type 3.
        a.findViewById<RecyclerView>(R.id.rvFamilyRelative).row(1).performClick()
        a.click(R.id.rbHaveCar)
        a.type(
            R.id.splitEditText to "1234", R.id.etRequestName to "王芳", R.id.etRequestPhone to "13800000002",
            R.id.etRequestIdNo to "440300199001011234", R.id.etRequestCarBrand to "大众", R.id.etRequestCarType to "轿车",
            R.id.etRequestCarNo to "粤B54321", R.id.etRequestCarColor to "黑色"
        )
        a.click(R.id.btnBind)
        assertEquals("请先同意服务协议", toast())
        a.click(R.id.checkbox)
        a.click(R.id.btnBind)
        waitFor("wrong digits") { toast() == "业主手机号后四位不正确" }

        // Once the digits are changed, the binding goes through and the success screen opens.
        a.type(R.id.splitEditText to "0001")
        a.click(R.id.btnBind)
        assertEquals(AddHouseSuccessActivity::class.java.name, next().component!!.className)
        val p = received("api/user/userBindVacancy").params
        assertEquals(listOf("1"), p["type"])
        assertEquals(listOf("3"), p["relatives_type"])
        assertEquals(listOf("大众"), p["barnd"])
        assertEquals(2, server.data.getAsJsonArray("binds").last().asJsonObject["status"].asInt)
        assertEquals("粤B54321", server.data.getAsJsonArray("cars").last().asJsonObject["license_plate"].asString)

        a.click(R.id.tvServiceProtocol)
        assertEquals(ServiceProtocolActivity::class.java.name, next().component!!.className)
    }
}
