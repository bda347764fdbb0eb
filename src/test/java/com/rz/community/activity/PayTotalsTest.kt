/*
 * Checks how the two order screens add up the checked rows. The total in tvMoney and the
 * select-all box follow every tap. A row whose money is not a number adds nothing to the total but
 * still counts toward select-all being ticked.
 */
package com.rz.community.activity

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.adapter.PayByTypeAdapter
import com.rz.community.AppTest
import com.rz.community.data.RoomFeeRecordData
import com.rz.community.data.WaitPay
import com.rz.community.data.WaitPayBean
import com.rz.community.R
import com.rz.community.row
import com.rz.community.tapPressed
import org.junit.Assert.assertEquals
import org.junit.Test

class PayTotalsTest : AppTest() {
    /**
     * Each test sets this to the screen under test before tapRow, tapAll or shown runs.
     */
    private lateinit var screen: Activity

    private fun tapRow(i: Int) = screen.findViewById<RecyclerView>(R.id.rvPay).row(i).findViewById<CheckBox>(R.id.checkbox).tapPressed()
    private fun tapAll() = screen.findViewById<CheckBox>(R.id.checkboxAll).tapPressed()

    /** The total shown and whether select-all is ticked. */
    private fun shown() = screen.findViewById<TextView>(R.id.tvMoney).text.toString() to screen.findViewById<CheckBox>(R.id.checkboxAll).isChecked

    @Test
    fun payByTypeTotalFollowsTheCheckedRowsAndSkipsMoneyThatIsNoNumber() {
        val fees = listOf(WaitPay("", "0.1", "property", "物业费", listOf(2)), WaitPay("", "0.2", "water", "水费", listOf(5)), WaitPay("", "abc", "gas", "燃气费", listOf(9)))
        val a = start<PayByTypeActivity>(bundleOf("waitPayBean" to WaitPayBean(1, 1, fees, "1栋1单元101", "YG-1-1-101", 1, "阳光花园")))
        screen = a
        tapRow(0)
        assertEquals("¥0.1" to false, shown())
        // The money of row 2 is abc and adds nothing, so the total stays 0.1.
        tapRow(2)
        assertEquals("¥0.1" to false, shown())
        tapRow(1)
        // With all three rows ticked, select-all turns on by itself and the total is 0.1 + 0.2 =
        // 0.3.
        assertEquals("¥0.3" to true, shown())
        tapRow(0)
        assertEquals("¥0.2" to false, shown())
        tapRow(1)
        assertEquals("¥0.0" to false, shown())
        a.click(R.id.tvPay)
        // With every row unticked the total is 0.0 and paying is refused.
        assertEquals("请选择要支付的项目", toast())
        tapAll()
        assertEquals("¥0.3" to true, shown())
        // Select-all ticks every row, including the one whose money is not a number.
        assertEquals(listOf(true, true, true), a.mAdapter().data.map { it.isChecked })
        tapAll()
        assertEquals("¥0.0" to false, shown())
        assertEquals(listOf(false, false, false), a.mAdapter().data.map { it.isChecked })
    }

    @Test
    fun payByMonthTotalFollowsTheCheckedRowsAndSkipsMoneyThatIsNoNumber() {
        login()
        val a = start<PayByMonthActivity>(bundleOf("bindId" to 1, "type" to "water", "vacancyId" to 1))
        screen = a
        waitFor("months") { a.mAdapter.data.size == 1 }
        // Replaces the server's single month with three rows, the middle one holding -- as its
        // money, so the taps below work on known amounts.
        a.mAdapter.setList(listOf(RoomFeeRecordData(5, "2024-06", "0.1", "water"), RoomFeeRecordData(8, "2024-07", "--", "water"), RoomFeeRecordData(9, "2024-08", "0.2", "water")))
        tapRow(1)
        // The -- row alone adds nothing, so the total is 0.0 and select-all stays off.
        assertEquals("¥0.0" to false, shown())
        tapRow(0)
        assertEquals("¥0.1" to false, shown())
        tapRow(2)
        assertEquals("¥0.3" to true, shown())
        tapRow(0)
        tapRow(2)
        assertEquals("¥0.0" to false, shown())
        a.click(R.id.tvPay)
        assertEquals("请选择要支付的项目", toast())
        tapAll()
        assertEquals("¥0.3" to true, shown())
        tapAll()
        assertEquals("¥0.0" to false, shown())
        assertEquals(listOf(false, false, false), a.mAdapter.data.map { it.isChecked })
    }

    private fun PayByTypeActivity.mAdapter() = findViewById<RecyclerView>(R.id.rvPay).adapter as PayByTypeAdapter
}
