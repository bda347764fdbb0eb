/*
 * Drives the paid-fee history screens against the test server: the house list, a room's paid
 * months and one payment's detail. Each screen is started from the extras of the intent that the
 * tap on the previous screen produced. A second test logs in with an account that has no fees and
 * checks that the empty label takes the place of the list.
 */
package com.rz.community.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.adapter.FeeRecordAdapter
import com.rz.community.adapter.RoomFeeRecordAdapter
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Test

class FeeRecordTest : AppTest() {
    /**
     * Reads the text of each listed TextView under this view, in the order of the ids, so one
     * assertion can compare several labels at once.
     */
    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    @Test
    fun recordsOpenTheRoomsPaidFeesAndTheirDetail() {
        login()
        val rv = start<FeeRecordActivity>().findViewById<RecyclerView>(R.id.rvFeeRecord)
        waitFor("records") { (rv.adapter as FeeRecordAdapter).data.size == 2 }
        val house = rv.row(0)
        assertEquals(listOf("阳光花园", "1栋1单元101"), house.texts(R.id.tvCountryName, R.id.tvRoomAddress))
        val inner = house.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("水费", "2024-05-06 09:00:00", "38.40"), inner.row(1).texts(R.id.tvFeeName, R.id.tvFeeRecent, R.id.tvSum3))
        inner.row(1).performClick()
        // Tapping the fee row only yields an intent, so the room screen is started here from its
        // extras; its request must carry the fee type water and the room id 1.
        val room = start<RoomFeeRecordActivity>(next().extras)
        assertEquals(listOf("water", "1"), received("api/payorder/vacancyPayedList").params.let { listOf(it["type"]!![0], it["vacancy_id"]!![0]) })
        val rows = room.findViewById<RecyclerView>(R.id.rvRoomFeeRecord)
        waitFor("paid months") { (rows.adapter as RoomFeeRecordAdapter).data.size == 1 }
        assertEquals(listOf("1栋1单元101"), room.window.decorView.texts(R.id.tvVacancyAddress))
        assertEquals(listOf("2024-05", "水费", "¥38.40"), rows.row(0).texts(R.id.tvTop, R.id.tvBottom, R.id.tvItemMoney))
        rows.row(0).performClick()
        val detail = start<FeeRecordDetailActivity>(next().extras)
        val page = detail.window.decorView
        // The detail arrives after a request, so the test waits for the amount before reading the
        // other labels.
        waitFor("detail") { page.texts(R.id.tvMoney) == listOf("38.40") }
        assertEquals(listOf("CO202405060002", "2024-05-06 09:00:00", "使用量", "¥38.40", "¥0", "支付宝"),
            page.texts(R.id.tvFeeSn, R.id.tvFeePayTime, R.id.tvUseName, R.id.tvPayTotalMoney, R.id.tvPreferMoney, R.id.tvPayType))
    }

    @Test
    fun noPaidFeesShowTheEmptyViews() {
        login("13800000002", 0, 0, 0)
        val a = start<FeeRecordActivity>()
        waitFor("empty") { a.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rvFeeRecord).visibility)
    }
}
