/*
 * Exercises the house management screen that opens when the first of two houses in the house list
 * is tapped. It covers cohabitant approval and unbinding, switching houses, dialing the host, and
 * adding, editing and deleting cars. Server-side effects are checked by reading the test server's
 * JSON data, and screen changes are awaited because the lists refresh after each request. Dialog
 * actions go through the latest shown dialog, so each step must run after its dialog has opened.
 */
package com.rz.community.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

class HouseManageTest : AppTest() {

    /**
     * Logs in, waits for both houses, taps the first and starts the management screen from the
     * resulting intent's extras, so every test here begins on that house.
     */
    private fun open(): HouseManageActivity {
        login()
        val list = start<HouseManageListActivity>().findViewById<RecyclerView>(R.id.rvHouseManage)
        waitFor("houses") { list.adapter!!.itemCount == 2 }
        list.row(0).performClick()
        return start(next().extras)
    }

    /**
     * Finds the bind with the given bind_id in the server's binds array and returns its status;
     * first throws if no bind has that id.
     */
    private fun bindStatus(id: Int) =
        server.data.getAsJsonArray("binds").map { it.asJsonObject }.first { it["bind_id"].asInt == id }["status"].asInt

    /**
     * Presses a button in a row, then presses the positive button of the latest alert, which that
     * row button is expected to raise.
     */
    private fun RecyclerView.tap(row: Int, button: Int) {
        row(row).findViewById<View>(button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Fills brand, type, plate and color in that order; zip stops at the shorter list, so passing
     * fewer texts leaves the later fields as they are.
     */
    private fun Dialog.fill(vararg texts: String) =
        listOf(R.id.etCarBrand, R.id.etCarType, R.id.etCarNo, R.id.etCarColor).zip(texts).forEach { (id, t) -> findViewById<EditText>(id).setText(t) }

    @Test
    fun cohabitantsChangeHouseAndDialHost() {
        val a = open()
        val rv = a.findViewById<RecyclerView>(R.id.rvCohabit)
        waitFor("cohabitants") { rv.adapter!!.itemCount == 2 }
        rv.tap(0, R.id.tvAgree)
        // Agreeing to bind 4 sets its status to 1 on the server, after which that row offers
        // unbinding; unbinding bind 5 sets status 3 and drops it from the list.
        waitFor("agreed") { bindStatus(4) == 1 }
        waitFor("unbind shown") { rv.row(0).findViewById<View>(R.id.tvUnbind).visibility == View.VISIBLE }
        rv.tap(1, R.id.tvUnbind)
        waitFor("unbound") { bindStatus(5) == 3 }
        waitFor("one cohabitant") { rv.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rlHostPhone).visibility)

        a.click(R.id.tvChangeHouse)
        val menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("阳光花园-1栋1单元101", "阳光花园-1栋2单元201"), menu.items.map { it.toString() })
        menu.clickOnItem(1)
        waitFor("host phone") { a.findViewById<View>(R.id.rlHostPhone).visibility == View.VISIBLE }
        assertEquals("我是租客", a.findViewById<TextView>(R.id.tvType).text)
        assertEquals("张伟   13900000003", a.findViewById<TextView>(R.id.tvHostPhone).text)
        // In the second house the user is a tenant: the host's name and phone appear, and the
        // cohabitant row's unbind button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, rv.row(0).findViewById<View>(R.id.tvUnbind).visibility)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        a.click(R.id.tvHostDial)
        val dial = next()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000003", dial.data.toString())
    }

    @Test
    fun carsAddEditDelete() {
        val a = open()
        val title = a.findViewById<TextView>(R.id.tvCarTitle)
        waitFor("one car") { title.text == "车辆管理（1辆）" }
        a.click(R.id.btnAddCar)
        val add = ShadowDialog.getLatestDialog()
        assertEquals("新增车辆", add.findViewById<TextView>(R.id.tvCarEdit).text)
        add.findViewById<View>(R.id.tvAck).performClick()
        assertEquals("请输入您的车辆品牌", toast())
        add.fill("特斯拉", "轿车", "粤B88888", "红色")
        add.findViewById<View>(R.id.tvAck).performClick()
        waitFor("two cars") { title.text == "车辆管理（2辆）" }
        assertEquals("车辆新增成功", toast())
        val added = received("api/index/changeCar").params
        // A new car is sent without car_id, while the edit below sends car_id 1; the name 李明 goes
        // along with the form.
        assertNull(added["car_id"])
        assertEquals(listOf("李明"), added["name"])

        val cars = a.findViewById<RecyclerView>(R.id.rvCar)
        cars.row(0).performClick()
        val edit = ShadowDialog.getLatestDialog()
        assertEquals("车辆编辑", edit.findViewById<TextView>(R.id.tvCarEdit).text)
        edit.findViewById<EditText>(R.id.etCarColor).setText("黑色")
        edit.findViewById<View>(R.id.tvAck).performClick()
        waitFor("edited") { toast() == "车辆编辑成功" }
        assertEquals(listOf("1"), received("api/index/changeCar").params["car_id"])
        assertEquals("黑色", server.data.getAsJsonArray("cars")[0].asJsonObject["car_color"].asString)

        waitFor("car list") { cars.adapter!!.itemCount == 2 }
        cars.row(1).performClick()
        val delete = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDelete)
        assertEquals("删除车辆", delete.text)
        delete.performClick()
        waitFor("deleted") { title.text == "车辆管理（1辆）" }
        assertEquals("车辆删除成功", toast())
    }
}
