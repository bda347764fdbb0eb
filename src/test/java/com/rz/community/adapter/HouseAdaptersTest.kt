/*
 * Checks per-row rules of four house-screen adapters without the app test base. A themed context
 * is used so the row layouts inflate. Cohabit rows show buttons only when curType is 0. House rows
 * format the pass time, only the last car row hides its divider, only real pictures get a delete
 * button, and the selected door row gets a different text colour.
 */
package com.rz.community.adapter

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rz.community.data.CarDetail
import com.rz.community.data.Door
import com.rz.community.data.HouseManageData
import com.rz.community.data.User
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HouseAdaptersTest {

    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        // The application is wrapped in AppTheme so theme attributes in the row layouts resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val rv = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.setList(items)
        return items.indices.map { rv.row(it) }
    }

    /**
     * Looks up the same view id in every row, typed as V.
     */
    private fun <V : View> List<View>.of(id: Int) = map { it.findViewById<V>(id) }

    @Test
    fun cohabitButtonsOnlyForOwnerByStatus() {
        // The three users differ only in the fifth argument, which runs from 1 to 3.
        val users = (1..3).map { User(null, "张伟", "13900000003", "家属", it, 1, 3, 4, 1) }
        // Buttons appear only when curType is 0: the user with value 1 gets unbind, the user with
        // 2 gets agree and disagree, and the user with 3 gets none; every other type shows
        // nothing.
        for (type in -1..2) {
            val rows = rows(CohabitAdapter().apply { curType = type }, users)
            val shown = listOf(R.id.tvAgree, R.id.tvDisagree, R.id.tvUnbind).map { id -> rows.of<View>(id).map { it.visibility == View.VISIBLE } }
            val owner = type == 0
            assertEquals(listOf(listOf(false, owner, false), listOf(false, owner, false), listOf(owner, false, false)), shown)
        }
    }

    @Test
    fun houseCarPictureAndDoorRows() {
        fun house(pass: String?) = HouseManageData(2, emptyList(), 1, 1, pass, 1, 2, "租客", "1栋2单元201", "YG", 3, 1, null, "阳光花园")
        val houses = rows(HouseManageAdapter(), listOf(house("2023-07-01"), house("暂无"), house(null)))
        // A date gets the suffix appended, while the literal placeholder and null both show the
        // placeholder.
        assertEquals(listOf("2023-07-01入住", "暂无", "暂无"), houses.of<TextView>(R.id.tvYears).map { it.text.toString() })
        fun car(id: Int) = CarDetail("比亚迪", "白色", id, "轿车", 0, "", "粤B1234$id", "李明", "13800000001", 0, 1, 1)
        val cars = rows(CarAdapter(), listOf(car(1), car(2)))
        // Of two car rows, only the last hides its divider.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), cars.of<View>(R.id.vLineCar).map { it.visibility })
        val pictures = rows(AddPictureAdapter(), listOf<Any>("/sdcard/a.png", R.mipmap.picture_add))
        // A path row shows delete, and the trailing add-picture resource row hides it entirely
        // with GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE), pictures.of<View>(R.id.ivDelete).map { it.visibility })
        val doors = rows(DoorListAdapter().apply { selectDoorPos = 1 }, listOf("A", "B").map { Door(it, it, "1", "1栋", "1单元", "1", "阳光花园") })
        // With selectDoorPos 1, the second row's text is white and the first keeps #434343.
        assertEquals(listOf(Color.parseColor("#434343"), Color.WHITE), doors.of<TextView>(R.id.tvDoorName).map { it.currentTextColor })
    }
}
