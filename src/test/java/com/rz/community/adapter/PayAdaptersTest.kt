/*
 * Tests the fee list adapters. PayByMonthAdapter and PayByTypeAdapter map fee type keys to labels,
 * prefix amounts with the currency sign and check each row by its flag. Each reports taps through
 * its own listener with the position and the new state. WaitPayAdapter hides only its last row's
 * divider. FeeAdapter nests a WaitPayAdapter per house, and tapping a nested fee opens
 * PayByMonthActivity with that house's ids, address and fee type.
 */
package com.rz.community.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.activity.PayByMonthActivity
import com.rz.community.AppTest
import com.rz.community.data.RoomFeeRecordData
import com.rz.community.data.WaitPay
import com.rz.community.data.WaitPayBean
import com.rz.community.R
import com.rz.community.row
import com.rz.community.tapPressed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PayAdaptersTest : AppTest() {
    /**
     * Builds a fresh list with a linear manager; rows are produced on demand by row().
     */
    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    /**
     * Reads the text of one view in every row, in adapter order.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }
    private fun RecyclerView.boxes() = (0 until adapter!!.itemCount).map { row(it).findViewById<CheckBox>(R.id.checkbox).isChecked }

    @Test
    fun payRowsShowTheirFeeMoneyAndCheckStateAndReportTheTappedPosition() {
        val month = PayByMonthAdapter()
        // Row i has amount "1i.5" and only index 1 is flagged, so the amounts read ¥10.5 to ¥14.5
        // and the box states are false, true, false, false, false; each key maps to its label in
        // order.
        month.setList(listOf("property", "electric", "gas", "park", "water").mapIndexed { i, t -> RoomFeeRecordData(i, "2024-0$i", "1$i.5", t, i == 1) })
        val months = list(month)
        assertEquals(listOf("物业费", "电费", "燃气费", "停车费", "水费"), months.texts(R.id.tvBottom))
        assertEquals(listOf("¥10.5", "¥11.5", "¥12.5", "¥13.5", "¥14.5"), months.texts(R.id.tvItemMoney))
        assertEquals(listOf(false, true, false, false, false), months.boxes())
        // Both listeners append to the same list, so the last assertion also checks the order of
        // the two taps.
        val taps = mutableListOf<Pair<Int, Boolean>>()
        month.mOnCheckedChangeListener = object : PayByMonthAdapter.OnCheckedChangeListener {
            override fun onCheckedChange(checkBox: CheckBox, buttonView: CompoundButton, isChecked: Boolean, position: Int) {
                taps += position to isChecked
            }
        }
        // Tapping the unchecked fourth row reports position 3 as checked.
        months.row(3).findViewById<CheckBox>(R.id.checkbox).tapPressed()

        val type = PayByTypeAdapter()
        // The sixth argument checks the first fee, and the second fee leaves it out and stays
        // unchecked.
        type.setList(listOf(WaitPay("", "437.50", "property", "物业费", listOf(2, 3), true), WaitPay("", "32.00", "water", "水费", listOf(5))))
        val types = list(type)
        assertEquals(listOf("物业费", "水费"), types.texts(R.id.tvTop))
        assertEquals(listOf("¥437.50", "¥32.00"), types.texts(R.id.tvItemMoney))
        assertEquals(listOf(true, false), types.boxes())
        type.mOnCheckedChangeListener = object : PayByTypeAdapter.OnCheckedChangeListener {
            override fun onCheckedChange(checkBox: CheckBox, buttonView: CompoundButton, isChecked: Boolean, position: Int) {
                taps += position to isChecked
            }
        }
        // Tapping the checked first row reports position 0 as unchecked.
        types.row(0).findViewById<CheckBox>(R.id.checkbox).tapPressed()
        assertEquals(listOf(3 to true, 0 to false), taps)
    }

    @Test
    fun waitPayRowsHideOnlyTheLastDivider() {
        val waits = list(WaitPayAdapter().apply {
            setList(listOf("12.5", "30", "7").map { WaitPay("2024-06-01", it, "water", "水费", listOf(1)) })
        })
        assertEquals(listOf("¥12.5", "¥30", "¥7"), waits.texts(R.id.tvFeePrice))
        // Of the three rows, only the last divider is INVISIBLE.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), (0..2).map { waits.row(it).findViewById<View>(R.id.vLineBottom).visibility })
    }

    @Test
    fun aReboundFeeRowShowsAndOpensOnlyItsOwnHousesFees() {
        val fee = FeeAdapter()
        fee.setList(listOf(
            WaitPayBean(1, 1, listOf(WaitPay("", "437.50", "property", "物业费", listOf(2, 3)), WaitPay("", "32.00", "water", "水费", listOf(5))), "1栋1单元101", "YG-1-1-101", 1, "阳光花园"),
            WaitPayBean(2, 1, listOf(WaitPay("", "90.00", "electric", "电费", listOf(6))), "1栋2单元201", "YG-1-2-201", 3, "阳光花园")
        ))
        // Row 0 is laid out so a holder exists, and that holder is then rebound to item 1, so the
        // nested list must switch to the second house's fees rather than keep the first house's.
        val rows = list(fee).apply { row(0) }
        val row = rows.findViewHolderForAdapterPosition(0) as BaseViewHolder
        fee.bindViewHolder(row, 1)
        val inner = row.getView<RecyclerView>(R.id.recyclerView)
        assertEquals(fee.data[1].pay_list, (inner.adapter as WaitPayAdapter).data)
        // Tapping the nested electric fee opens the month screen for house 2.
        inner.row(0).performClick()
        val started = next()
        val extras = started.extras!!
        assertEquals(PayByMonthActivity::class.java.name, started.component!!.className)
        // Item 1 has bind id 2, vacancy id 3 and one electric fee, which gives exactly these
        // extras.
        assertEquals(listOf(2, "electric", 3, "1栋2单元201"), listOf(extras.getInt("bindId"), extras.getString("type"), extras.getInt("vacancyId"), extras.getString("vacancyAddress")))
    }
}
