/*
 * Round-trips the payment beans through writeToParcel and their CREATOR directly, without the
 * class name header that writeParcelable adds. Each bean is checked equal after the trip,
 * including ones with an empty fee list and a property set after construction.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable
import com.rz.community.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class PayParcelTest : AppTest() {
    /** Writes [value] and a marker after it, reads both back: the marker shows nothing was misread. */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.writeInt(4711)
        parcel.setDataPosition(0)
        val copy = creator.createFromParcel(parcel)
        assertEquals(4711, parcel.readInt())
        parcel.recycle()
        return copy
    }

    @Test
    fun payScreenDataSurvivesTheParcel() {
        val pays = listOf(WaitPay("2024-06-01", "437.50", "property", "物业费", listOf(2, 3), true), WaitPay("2024-06-01", "32.00", "water", "水费", emptyList()))
        val bean = WaitPayBean(1, 2, pays, "1栋1单元101", "YG-1-1-101", 3, "阳光花园")
        assertEquals(bean, roundTrip(bean, WaitPayBean.CREATOR))
        val empty = bean.copy(pay_list = emptyList())
        // A bean whose pay_list is empty must survive too.
        assertEquals(empty, roundTrip(empty, WaitPayBean.CREATOR))
        // PayBean's CREATOR is read by reflection from the static field and cast without a check.
        @Suppress("UNCHECKED_CAST")
        val payCreator = PayBean::class.java.getField("CREATOR").get(null) as Parcelable.Creator<PayBean>
        // pay_type is set after construction, so the round trip must carry a property outside the
        // constructor as well.
        val pay = PayBean(7, 469.5, 1).apply { pay_type = "alipay" }
        assertEquals(pay, roundTrip(pay, payCreator))
    }
}
